/*
 * Combines three task caches (waiting, running, failed) with two RxJava schedulers. selfSchedule
 * runs all cache changes and slot counting on one serial thread. multipleSchedule runs the task
 * bodies. An arriving task is queued on the self thread, and notifyThreadActive then starts tasks
 * while free slots remain. Each finished task hops back to the self thread, publishes its result
 * or applies its failure strategy, frees its slot and pulls the next task. Failed tasks sit in
 * their cache until the waiting queue runs dry, and are then moved back to it.
 */
package com.draranex.android.taskschedule;

import com.draranex.android.taskschedule.cache.TLinkedMapCache;
import com.draranex.android.taskschedule.cache.TTaskCache;
import com.draranex.android.taskschedule.scheduler.TAbsScheduler;
import com.draranex.android.taskschedule.strategy.TFailedStrategy;
import com.draranex.android.taskschedule.strategy.TRepeatStrategy;
import com.draranex.android.taskschedule.task.TTask;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * === 调度器,调度任务执行 === 线程池和任务缓存队列的组合
 *
 * <p>1. 放入队列 2. 取出队列，丢给线程池去执行 3. 线程池执行完毕回调
 */
@Deprecated
public class TScheduler extends TAbsScheduler {

  private static final String TAG = "TSchedule";

  /**
   * Runs task bodies. It can be swapped through setExecuteScheduler.
   */
  private Scheduler multipleSchedule;

  /**
   * Serialization point for caches and resourceCount. Replace it only before tasks arrive, because
   * chains already built keep the old scheduler.
   */
  private Scheduler selfSchedule;

  private int maxCacheSize;

  private TTaskCache waitingCache;
  private TTaskCache runningCache;
  private TTaskCache failedCache;

  private File cacheTaskFIle;

  public TScheduler(int threadCount, int maxThreadCount) {
    this(threadCount, maxThreadCount, "TSchedule");
  }

  public TScheduler(int threadCount, int maxThreadCount, String namePrefix) {
    super(threadCount, maxThreadCount, namePrefix);
    // Here resourceCount counts the running tasks, up to baseThreadCount (maxThreadCount).
    resourceCount = 0;

    //init selfSchedule
    selfSchedule = Schedulers.from(
        new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            runnable -> new Thread(runnable, namePrefix + "-" + "selfThread")));
    // Only a 1-and-1 scheduler gets a single thread with a queue. For example, (1,1) gives 1,
    // while (2,2) or (1,2) gives an unbounded pool. There a SynchronousQueue hands each task to an
    // idle or new thread, and notifyThreadActive does the limiting.
    int count = maxThreadCount == threadCount && threadCount == 1 ? 1 : Integer.MAX_VALUE;
    multipleSchedule = Schedulers
        .from(new ThreadPoolExecutor(0, count, 60L, TimeUnit.SECONDS,
            count == 1 ? new LinkedBlockingQueue<Runnable>() : new SynchronousQueue<Runnable>(),
            new ThreadFactory() {
              @Override
              public Thread newThread(Runnable r) {
                // Threads are named from the prefix plus a rising number, in the shared thread
                // group.
                return new Thread(group, r, TScheduler.this.namePrefix + threadNumber.getAndIncrement(), 0);
              }
            }));

    resultSubject = PublishSubject.create();

    waitingCache = new TLinkedMapCache();
    runningCache = new TLinkedMapCache();
    failedCache = new TLinkedMapCache();
  }

  @Override
  protected void taskArrive(final TTask task, final boolean first) {
    // Hops onto the self thread so that the duplicate check and the insert cannot interleave with
    // completions.
    Maybe.just(1)
        .observeOn(selfSchedule)
        .doOnSuccess(integer -> {
          boolean insertFirst = first;
          // A task counts as a duplicate if its key is in any of the three caches.
          if (existInCache(task)) {
            int repeatStrategy = task.getRepeatStrategy();
            switch (repeatStrategy) {
              case TRepeatStrategy.REPEAT_FIRST:
                insertFirst = true;
                break;
              // The new submission is dropped and the existing task stays where it is. Other
              // strategy values keep the caller's first flag.
              case TRepeatStrategy.REPEAT_IGNORE:
                return;
            }
          }
          // moveToCache first removes the key from all caches, so a duplicate ends up only in the
          // waiting queue. For example, a key parked in the failed cache moves to waiting.
          if (insertFirst) {
            moveToWaitingCacheFirst(task);
          } else {
            moveToWaitingCache(task);
          }
          // Starts the task now if a slot is free.
          notifyThreadActive();
        }).subscribe();
  }

  /**
   * 任务加入到等待缓存队列
   */
  private void moveToWaitingCache(TTask task) {
    moveToCache(waitingCache, task, false);
  }

  private void moveToWaitingCacheFirst(TTask task) {
    moveToCache(waitingCache, task, true);
  }

  private void moveToRunningCache(TTask task) {
    moveToCache(runningCache, task, false);
  }

  @Override
  protected void moveToFailedCache(TTask task) {
    moveToCache(failedCache, task, false);
  }

  private void moveFailedToWaitingCache(List<TTask> list) {
    if (list != null && list.size() > 0) {
      waitingCache.addToBottom(list);
    }
  }

  private void moveToCache(TTaskCache taskCache, TTask task, boolean first) {
    // Clearing the key everywhere first keeps each key in at most one cache.
    removeCache(task);
    if (first) {
      taskCache.addToTop(task);
    } else {
      taskCache.addToBottom(task);
    }
  }

  /**
   * 执行任务
   */
  private void executeTask(final TTask task) {
    // Removes the task from the waiting queue, so the next fetch sees the following task.
    moveToRunningCache(task);
    // The body runs on the execute pool; the callbacks below run on the self thread.
    Maybe.just(1)
        .observeOn(multipleSchedule)
        .map(integer -> {
          TLogUtil.debug(task.getKey().getKeyText() + " begin execute "
              + Thread.currentThread().getName());
          task.run();
          return task.getTTaskResult();
        })
        .observeOn(selfSchedule)
        .doOnSuccess(tExecuteResult -> {
          // Only successful results reach subscribers here.
          resultSubject.onNext(tExecuteResult);
          // The slot was counted by notifyThreadActive right after this chain was built. This
          // decrement is queued on the same serial thread, so it always comes after that
          // increment.
          resourceCount --;
          notifyThreadActive();
        })
        .doOnError(throwable -> {
          // Every failure is recorded on the task, even when it will be retried.
          TTaskResult failedResult = TTaskResult.constructFailedResult(task, throwable);
          task.addFailedResult(failedResult);
          TTaskResult realResult = null;
          // When the retry check fails, the strategy is skipped and the failure is published.
          if (task.checkRetryCount()) {
            int failedStrategy = task.getFailedStrategy();
            switch (failedStrategy) {
              // Parked tasks publish nothing now. fetch moves them back once the waiting queue is
              // empty.
              case TFailedStrategy.CACHE_FAILED:
                moveToFailedCache(task);
                break;
              case TFailedStrategy.RETRY_AT_REGULAR_TIME:
                retryAtReguralTime(task);
                break;
              case TFailedStrategy.RETRY_NOW:
                retryNow(task);
                break;
              case TFailedStrategy.REMOVE:
                // The result stays set and is published after the switch.
                removeCache(task);
                // fall through: the failed result is still published
              default:
                realResult = failedResult;
            }
          } else {
            realResult = failedResult;
          }
          // Only REMOVE, unknown strategies or exhausted retries publish a failure; retried or
          // cached tasks stay silent.
          if (realResult != null) {
            resultSubject.onNext(realResult);
          }

          // Freeing the slot and then pulling lets RETRY_NOW tasks start again at once, since they
          // are at the head of the queue.
          resourceCount --;
          notifyThreadActive();
        })
        .subscribe(new Consumer<TTaskResult>() {
          // The empty error consumer stops RxJava from reporting the error handled above as
          // unhandled.
          @Override
          public void accept(TTaskResult tExecuteResult) {

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {

          }
        });
  }

  private void notifyThreadActive() {

    // Starts tasks until all slots are busy. For example, with baseThreadCount 2, resourceCount 0
    // and three waiting tasks, two start and the third waits for a completion.
    while (baseThreadCount - resourceCount > 0) {
      final TTask task = fetch();
      // An empty queue ends the loop early and leaves slots free.
      if (task == null) return;//没有待执行的任务
      executeTask(task);
      // Incremented after starting, still on the self thread, before any completion can run there.
      resourceCount ++;
    }
  }

  private TTask fetch() {
    TLogUtil.debug("fetch " + Thread.currentThread().getName());
    // Waiting tasks take priority; failed tasks are retried only when none remain.
    TTask task = waitingCache.get();
    if (task != null) {
      return task;
    }
    // Failed tasks are appended behind any newer arrivals, then the queue is read again.
    List<TTask> failed = failedCache.getAll();
    moveFailedToWaitingCache(failed);
    return waitingCache.get();
  }

  private boolean existInCache(TTask task) {
    String keyText = task.getKey().getKeyText();
    // Checks all three caches by key text, so tasks with equal keys count as the same task.
    return waitingCache.exist(keyText) || runningCache.exist(keyText) || failedCache.exist(keyText);
  }

  @Override
  protected void removeCache(TTask task) {
    // Removes the key from every cache, whichever one holds it.
    String keyText = task.getKey().getKeyText();
    waitingCache.remove(keyText);
    runningCache.remove(keyText);
    failedCache.remove(keyText);
  }


  @Override
  protected void retryAtReguralTime(final TTask task) {
    moveToFailedCache(task);
    // The task waits in the failed cache for its own delay, in milliseconds, on the self thread,
    // then moves to the head of the waiting queue. It starts at the next notifyThreadActive call
    // or earlier if fetch moves it.
    Maybe.timer(task.getDelayRetryTime(), TimeUnit.MILLISECONDS, selfSchedule).doOnSuccess(new Consumer<Long>() {
      @Override
      public void accept(Long aLong) {
        moveToWaitingCacheFirst(task);
      }
    }).subscribe();
  }

  @Override
  protected void retryNow(TTask task) {
    // Putting the task at the head means the following notifyThreadActive picks it before older
    // waiting tasks.
    moveToWaitingCacheFirst(task);
  }

  public void setSelfSchedule(Scheduler selfSchedule) {
    this.selfSchedule = selfSchedule;
  }

  @Override
  public void setExecuteScheduler(Scheduler scheduler) {
    // Replaces where task bodies run. Concurrency is still capped by the slot count in
    // notifyThreadActive.
    this.multipleSchedule = scheduler;
  }

  @Override
  public Scheduler getTaskExecuteSchedule() {
    return multipleSchedule;
  }

  @Override
  public int adjusterThreadNumber(int currentThreadNumber) {
    return 0;
  }

  @Override
  public Observable<AdjustThreadNotify> getNotify() {
    return null;
  }

}
