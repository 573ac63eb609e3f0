/*
 * Static front for one shared TLogInterface. Each message gets the calling thread's name prepended
 * with no separator. Messages are silently dropped while no logger is set.
 */
package com.draranex.android.taskschedule;

public class TLogUtil {

  private static TLogInterface tLog;

  public static void settLog(TLogInterface tLog) {
    TLogUtil.tLog = tLog;
  }

  /**
   * Unlike the message methods there is no null check, so settLog must be called first.
   */
  public static void setDebugable(boolean debug) {
    tLog.setDebugable(debug);
  }

  public static void info(String msg) {
    if (tLog == null) return;
    tLog.info("" + Thread.currentThread().getName() + msg);
  }

  public static void debug(String msg) {
    if (tLog == null) return;
    tLog.debug("" + Thread.currentThread().getName() + msg);
  }

  public static void error(String msg) {
    if (tLog == null) return;
    tLog.error("" + Thread.currentThread().getName() + msg);
  }

}
