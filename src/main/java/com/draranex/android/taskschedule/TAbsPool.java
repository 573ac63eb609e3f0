/*
 * Keeps named schedulers in a map and keeps a thread budget for them. A subclass must set both
 * factories and then call init. init sizes the budget from the CPU count and creates the db, ui
 * and timer schedulers. Each generator call then builds a scheduler, registers it under its name
 * and charges its threads to usedThreadCount. If that sum passes totalThreadCount, the total is
 * raised to match. Lookups log an error on unknown names and either return null or, for results,
 * an empty stream.
 */
package com.draranex.android.taskschedule;

import com.draranex.android.taskschedule.factory.TAbsMultipleSchedulerFactory;
import com.draranex.android.taskschedule.factory.TAbsSingleSchedulerFactory;
import com.draranex.android.taskschedule.scheduler.TAbsScheduler;

import io.reactivex.Scheduler;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TAbsPool<T extends TAbsScheduler> {

  //默认名称
  private static final String DB_NAME = "db";

  private static final String UI_NAME = "ui";

  private static final String TIMER_NAME = "timer";

  /**
   * Created in init, so every lookup needs init to have run first. A name that is put again
   * replaces the earlier scheduler.
   */
  protected Map<String, T> scheduleMap;

  /**
   * Guards the generator methods, so the map insert, the counter and the budget update happen
   * together for each new scheduler.
   */
  private final Object lock = new Object();
  //总线程数量
  protected int totalThreadCount;
  //使用的线程数
  protected int usedThreadCount;

  protected TAbsSingleSchedulerFactory<T> singleSchedulerFactory;
  protected TAbsMultipleSchedulerFactory<T> multipleSchedulerFactory;

  /**
   * Starts at 1 and is advanced once per generated scheduler. The three built in init are not
   * counted.
   */
  protected final AtomicInteger scheduleCount = new AtomicInteger(1);


  /**
   * Installs the console logger and turns debug output on. Pool log lines therefore print until a
   * caller swaps the logger or turns debugging off.
   */
  public TAbsPool() {
    TLogUtil.settLog(new TDefaultLog());
    TLogUtil.setDebugable(true);
  }

  /**
   * Must run after setSingleSchedulerFactory, because it calls that factory three times.
   */
  protected void init() {
    //get cpu processors
    totalThreadCount = Runtime.getRuntime().availableProcessors();
    TLogUtil.info("TPool cpu核心数：" + totalThreadCount);
    // Small CPU counts are raised so that the three fixed schedulers leave room. For example, 2
    // cores gives a total of 4, and 4 minus the 3 used leaves 1 spare thread.
    if (totalThreadCount < 3) {
      totalThreadCount = 4;
    }

    T db = singleSchedulerFactory.generator(DB_NAME);
    T ui = singleSchedulerFactory.generator(UI_NAME);
    T timer = singleSchedulerFactory.generator(TIMER_NAME);

    // One thread is charged for each of db, ui and timer.
    usedThreadCount = 3;
    scheduleMap = new HashMap<>();
    scheduleMap.put(DB_NAME, db);
    scheduleMap.put(UI_NAME, ui);
    scheduleMap.put(TIMER_NAME, timer);

    TLogUtil.info("TPool 初始化完成,总共" + totalThreadCount + "线程, 已分配 db、ui、timer共3线程，剩余" + (totalThreadCount - 3)
        + " 线程");
  }

  /**
   * 获取自行生成的调度器
   */
  public T getTScheduler(String name) {
    // Unknown names only log an error, so callers get null and must check it.
    T scheduler = scheduleMap.get(name);
    if (scheduler == null) {
      TLogUtil.error(name + " scheduler is not exist");
    }
    return scheduler;
  }

  /**
   * 获取数据库线程
   */
  public T getDbScheduler() {
    T scheduler = scheduleMap.get(DB_NAME);
    if (scheduler == null) {
      TLogUtil.error("db scheduler is not exist");
    }
    return scheduler;
  }

  /**
   * 获取ui调度器
   */
  public T getUiScheduler() {
    T scheduler = scheduleMap.get(UI_NAME);
    if (scheduler == null) {
      TLogUtil.error("ui scheduler is not exist");
    }
    return scheduler;
  }

  /**
   * 获取定时器线程
   */
  public T getTimerScheduler() {
    T scheduler = scheduleMap.get(TIMER_NAME);
    if (scheduler == null) {
      TLogUtil.error("timer scheduler is not exist");
    }
    return scheduler;
  }

  /**
   * 生成单任务执行线程池
   * @param name 调度器名字
   * @return 单线程调度器
   */
  public T generatorSingleScheduler(String name) {
    synchronized (lock) {
      T single = singleSchedulerFactory.generator(name);
      scheduleCount.getAndIncrement();
      // A duplicate name replaces the old entry, but its thread is still added to usedThreadCount.
      scheduleMap.put(name, single);
      usedThreadCount += 1;

      // The budget grows instead of refusing the scheduler. For example, with total 4 and used 4,
      // one more single scheduler makes used 5, and the total becomes 5.
      if (totalThreadCount < usedThreadCount) {
        TLogUtil.debug("TPool 生成单线程池 使用的线程太多了，强行增加总线程数。原始总数："
            + totalThreadCount + "，修改后改总数：" + usedThreadCount);
        totalThreadCount = usedThreadCount;
      }
      return single;
    }
  }

  /**
   * 生成多线程池调度器
   * @param name 名称 默认count=2
   * @return 多线程池调度器
   */
  public T generatorDefaultMultipleScheduler(String name) {
    return generatorMultipleScheduler(name, 2);
  }

  /**
   * 生成多线程池调度器
   * 使用的线程数超过总数时，总数增加到使用的线程数
   * @param name 名称
   * @param count 线程数
   * @return 多线程池调度器
   */
  public T generatorMultipleScheduler(String name, int count) {
    synchronized (lock) {
      T schedule = multipleSchedulerFactory.generator(name, count);
      scheduleCount.getAndIncrement();
      // The full count is charged up front. For example, with total 4 and used 3, count 2 gives
      // used 5, which is more than 4, so the total is raised to 5.
      usedThreadCount += count;
      if (usedThreadCount > totalThreadCount) {
        TLogUtil.debug("TPool 生成多线程池count:" + count
            + " 此时使用的线程太多了，强行增加总线程数。原始总数：" + totalThreadCount + "，修改后改总数：" +
            usedThreadCount);
        totalThreadCount = usedThreadCount;
      }
      scheduleMap.put(name, schedule);
      return schedule;
    }
  }

  /**
   * 获取对应调度器的反馈数据
   * @param name 调度器名称
   * @return 调度器对相应的反馈结果
   */
  public Observable<TTaskResult> getTaskResult(String name) {
    // A missing name returns an empty Observable instead of null, so subscribers complete at once
    // without results.
    TAbsScheduler scheduler = scheduleMap.get(name);
    if (scheduler == null) {
      TLogUtil.error(name + " scheduler is not exist");
      return Observable.empty();
    }
    return scheduler.getTaskResult();
  }

  /**
   * Replaces the shared logger. The new logger keeps its own debug flag, so call setDebugable
   * again if output is wanted.
   */
  public void settLog(TLogInterface tLog) {
    TLogUtil.settLog(tLog);
  }

  public void setDebugable(boolean debug) {
    TLogUtil.setDebugable(debug);
  }

  /**
   * Routes the ui scheduler's task execution onto the given Scheduler. Its queue handling stays on
   * its self scheduler.
   */
  public void setUiExecutor(Scheduler uiExecutor) {
    T scheduler = scheduleMap.get(UI_NAME);
    if (scheduler == null) {
      TLogUtil.error("ui scheduler is not exist");
    } else {
      scheduler.setExecuteScheduler(uiExecutor);
    }
  }

  public void setMultipleSchedulerFactory(TAbsMultipleSchedulerFactory<T> multipleSchedulerFactory) {
    this.multipleSchedulerFactory = multipleSchedulerFactory;
  }

  public void setSingleSchedulerFactory(TAbsSingleSchedulerFactory<T> singleSchedulerFactory) {
    this.singleSchedulerFactory = singleSchedulerFactory;
  }
}
