/*
 * Builds a scheduler of type T from a name alone.
 */
package com.draranex.android.taskschedule.factory;

import com.draranex.android.taskschedule.scheduler.TAbsScheduler;

/**
 * 生成单线程调度器的工厂
 */
public interface TAbsSingleSchedulerFactory<T extends TAbsScheduler> {

  T generator(String name);
}
