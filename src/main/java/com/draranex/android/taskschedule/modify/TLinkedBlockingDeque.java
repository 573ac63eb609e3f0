/*
 * ThreadPoolExecutor queues work through offer, so this override decides where each task lands,
 * and a task placed at the head is taken by the next free worker ahead of older ones.
 */
package com.draranex.android.taskschedule.modify;

import com.draranex.android.taskschedule.strategy.TAddStrategy;
import com.draranex.android.taskschedule.task.TTask;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 线程池的任务队列：按TTask的新增策略，ADD_FIRST的任务放在队列最前面，其余的放在最后面
 */
public class TLinkedBlockingDeque extends LinkedBlockingDeque<Runnable> {

    @Override
    public boolean offer(Runnable runnable) {
        if (runnable instanceof TTask && ((TTask) runnable).getAddStrategy() == TAddStrategy.ADD_FIRST) {
            return offerFirst(runnable);
        }
        // Runnables that are not TTask always go last.
        return offerLast(runnable);
    }
}
