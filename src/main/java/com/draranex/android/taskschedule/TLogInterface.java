/*
 * Logging sink used by TLogUtil: three message levels plus a debug switch.
 */
package com.draranex.android.taskschedule;

/**
 * 打印对外提供接口 可以自己实现
 */
public interface TLogInterface {

  void info(String msg);

  void debug(String msg);

  void error(String msg);

  void setDebugable(boolean debug);
}
