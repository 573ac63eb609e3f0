/*
 * Delayed work goes through the wrapped Schedulers.from scheduler, and workers always come from
 * it; only immediate scheduleDirect calls reach the executor unwrapped.
 */
package com.draranex.android.taskschedule.modify;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于Executor的Scheduler：直接执行的任务原样交给Executor，这样线程池的任务队列里
 * 保存的就是任务本身，可以按任务移除
 */
public class TRxExecutorScheduler extends Scheduler {

    private final Executor executor;
    private final Scheduler executorScheduler;

    public TRxExecutorScheduler(Executor executor, boolean interruptibleWorker) {
        this.executor = executor;
        this.executorScheduler = Schedulers.from(executor, interruptibleWorker);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (delay > 0) {
            return executorScheduler.scheduleDirect(run, delay, unit);
        }
        executor.execute(run);
        // The returned disposable is not tied to the task; remove is the way to take back a task
        // that is still queued.
        return Disposables.empty();
    }

    @Override
    public Worker createWorker() {
        return executorScheduler.createWorker();
    }

    /**
     * 从线程池的等待队列中移除还没有执行的任务
     */
    public boolean remove(Runnable task) {
        if (executor instanceof ThreadPoolExecutor) {
            // Returns false for an executor of any other type; ThreadPoolExecutor.remove finds
            // only tasks still waiting in its queue.
            return ((ThreadPoolExecutor) executor).remove(task);
        }
        return false;
    }

    public Executor getExecutor() {
        return executor;
    }
}
