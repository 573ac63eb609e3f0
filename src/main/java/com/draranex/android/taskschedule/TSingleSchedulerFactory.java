/*
 * Builds a TScheduler with one base and one maximum thread, so tasks run one at a time in order.
 */
package com.draranex.android.taskschedule;

import com.draranex.android.taskschedule.factory.TAbsSingleSchedulerFactory;

public class TSingleSchedulerFactory implements TAbsSingleSchedulerFactory<TScheduler> {

  @Override
  public TScheduler generator(String name) {
    return new TScheduler(1, 1, name);
  }
}
