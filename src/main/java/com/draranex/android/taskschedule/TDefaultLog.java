/*
 * Prints each message to standard output with an info, debug or error prefix. Every level, errors
 * included, is dropped while debugable is false. It starts false, and TAbsPool's constructor turns
 * it on.
 */
package com.draranex.android.taskschedule;

/**
 * 这个默认输出到控制台上
 * 推荐自行定义日志打印工具
 */
public class TDefaultLog implements TLogInterface {

  // 默认不打印调试信息
  private boolean debugable = false;

  @Override
  public void info(String msg) {
    if (!debugable) return;
    System.out.println("info " + msg);
  }

  @Override
  public void debug(String msg) {
    if (!debugable) return;
    System.out.println("debug " + msg);
  }

  @Override
  public void error(String msg) {
    if (!debugable) return;
    System.out.println("error " + msg);
  }

  @Override
  public void setDebugable(boolean debug) {
    this.debugable = debug;
  }
}
