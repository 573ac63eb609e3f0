/*
 * Creates a new TScheduler on every call, built with 1, 1 and the given name, and switches off
 * thread-count adjustment before returning it.
 */
package com.draranex.android.taskschedule.v2;

import com.draranex.android.taskschedule.factory.TAbsSingleSchedulerFactory;

public class TSingleSchedulerFactory implements TAbsSingleSchedulerFactory<TScheduler> {
    @Override
    public TScheduler generator(String name) {
        TScheduler scheduler = new TScheduler(1, 1, name);
        scheduler.setCanAdjustThreadCount(false);
        return scheduler;
    }
}
