/*
 * Wires the TScheduler factories into TAbsPool. Every scheduler gets a self scheduler drawn from
 * two shared single-thread executors, so the queue handling of all schedulers runs on two threads.
 * The constructor must set both factories before init, and init builds db, ui and timer. db and
 * timer share the first thread; ui gets the second. Schedulers generated later get one of the two
 * chosen by the parity of scheduleCount. Multi-thread ones also subscribe to thread-adjust notices
 * when they offer a stream.
 */
package com.draranex.android.taskschedule;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 存储和执行任务的调度器池
 *
 * <p>1. 管理执行任务的线程
 *
 * <p>2. 持有执行各种任务的调度器
 */
@Deprecated
public class TPool extends TAbsPool<TScheduler> {

  //2个线程，轮流分配给各调度器处理自身的任务队列
  private Scheduler fastOneSchedule = Schedulers.from(
      new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
          runnable -> new Thread(runnable, "fastOneThread")));
  /**
   * Core size 0 with an unbounded queue: one thread is started on demand and runs submissions one
   * after another. It ends after 60 idle seconds.
   */
  private Scheduler fastTwoSchedule = Schedulers.from(
      new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
          runnable -> new Thread(runnable, "fastTwoThread")));

  public TPool() {
    setSingleSchedulerFactory(new TSingleSchedulerFactory());
    setMultipleSchedulerFactory(new TMultipleSchedulerFactory());
    init();
    TScheduler db = getDbScheduler();
    TScheduler ui = getUiScheduler();
    TScheduler timer = getTimerScheduler();

    // This replaces the private self thread each TScheduler creates in its constructor. Schedulers
    // sharing a thread never run their bookkeeping at the same time.
    db.setSelfSchedule(fastOneSchedule);
    ui.setSelfSchedule(fastTwoSchedule);
    timer.setSelfSchedule(fastOneSchedule);

    adjustNotifyConsumer = adjustThreadNotify -> adjustThread(adjustThreadNotify);
  }

  /**
   * 收到调整调度器线程数量的通知后交给adjustThread处理
   */
  private Consumer<AdjustThreadNotify> adjustNotifyConsumer;

  //调整线程
  private void adjustThread(AdjustThreadNotify notify) {
    notify.getExpectThreadCount();
  }

  @Override
  public TScheduler generatorSingleScheduler(String name) {
    TScheduler single = super.generatorSingleScheduler(name);
    // scheduleCount was already advanced once inside the superclass call. getAndIncrement advances
    // it again, so the parity is read from the value after that first step.
    if (scheduleCount.getAndIncrement() % 2 == 1) {
      single.setSelfSchedule(fastOneSchedule);
    } else {
      single.setSelfSchedule(fastTwoSchedule);
    }
    return single;
  }

  @Override
  public TScheduler generatorMultipleScheduler(String name, int count) {
    TScheduler schedule = super.generatorMultipleScheduler(name, count);
    if (scheduleCount.getAndIncrement() % 2 == 1) {
      schedule.setSelfSchedule(fastOneSchedule);
    } else {
      schedule.setSelfSchedule(fastTwoSchedule);
    }
    if (schedule.getNotify() != null) {
      schedule.getNotify().subscribe(adjustNotifyConsumer);
    }
    return schedule;
  }
}
