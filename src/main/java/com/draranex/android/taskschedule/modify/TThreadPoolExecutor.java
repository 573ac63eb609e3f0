/*
 * Passes its arguments straight to ThreadPoolExecutor; the thread count changes through the
 * inherited setCorePoolSize and setMaximumPoolSize.
 */
package com.draranex.android.taskschedule.modify;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 可调整线程数量的线程池
 */
public class TThreadPoolExecutor extends ThreadPoolExecutor {

    public TThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                               BlockingQueue<Runnable> workQueue) {
        // Without a thread factory, ThreadPoolExecutor uses Executors.defaultThreadFactory for its
        // threads.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public TThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                               BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
