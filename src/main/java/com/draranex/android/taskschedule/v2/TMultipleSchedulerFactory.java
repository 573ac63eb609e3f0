/*
 * Builds each multi-thread scheduler as a TScheduler whose base and total thread counts both equal
 * the requested total.
 */
package com.draranex.android.taskschedule.v2;

import com.draranex.android.taskschedule.factory.TAbsMultipleSchedulerFactory;

public class TMultipleSchedulerFactory implements TAbsMultipleSchedulerFactory<TScheduler> {

    @Override
    public TScheduler generator(String name, int totalThreadCount) {
        return new TScheduler(totalThreadCount,totalThreadCount,name);
    }
}
