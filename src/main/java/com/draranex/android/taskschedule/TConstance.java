/*
 * Holds shared constants: an adjust interval of 30,000 and a default retry delay of 60,000.
 */
package com.draranex.android.taskschedule;

/**
 * 此类用于放置一些常量或配置相关的参数
 */
public class TConstance {

  /**
   * 调整线程的间隔时间
   */
  public static final int DEFAULT_ADJUST_INTERVAL = 30 * 1000;
  public static final int DEFAULT_RETRY_DELAY_TIME = 60 * 1000;
}
