/*
 * Builds a TScheduler whose base and maximum thread counts both equal the requested count. The
 * name becomes its thread prefix.
 */
package com.draranex.android.taskschedule;

import com.draranex.android.taskschedule.factory.TAbsMultipleSchedulerFactory;

public class TMultipleSchedulerFactory implements TAbsMultipleSchedulerFactory<TScheduler> {

  @Override
  public TScheduler generator(String name, int threadNumberCount) {
    return new TScheduler(threadNumberCount, threadNumberCount, name);
  }
}
