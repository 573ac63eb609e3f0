/*
 * Builds a scheduler of type T from a name and the number of threads it should use.
 */
package com.draranex.android.taskschedule.factory;

import com.draranex.android.taskschedule.scheduler.TAbsScheduler;

/**
 * 生成多线程调度器的工厂
 */
public interface TAbsMultipleSchedulerFactory<T extends TAbsScheduler> {

  T generator(String name, int threadNumberCount);
}
