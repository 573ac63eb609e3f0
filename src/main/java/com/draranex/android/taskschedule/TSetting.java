/*
 * Groups per-scheduler settings: a thread count defaulting to 1, a retry count defaulting to 0,
 * and a failure strategy.
 */
package com.draranex.android.taskschedule;

import com.draranex.android.taskschedule.strategy.TFailedStrategy;

@Deprecated
public class TSetting {

  //线程数
  private int threadCount = 1;

  //重试次数
  private int retryCount = 0;

  private TFailedStrategy strategy;
}
