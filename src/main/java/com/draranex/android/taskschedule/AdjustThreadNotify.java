/*
 * Immutable message holding a scheduler's name with its expected and current thread counts. A
 * scheduler's getNotify stream emits these, and TPool subscribes to that stream for the
 * multi-thread schedulers it generates.
 */
package com.draranex.android.taskschedule;

/**
 * (use for scheduler, 实现{@link com.draranex.android.taskschedule.scheduler.TAbsScheduler} 的getNotify方法时使用)
 * 调整线程数的通知
 * SchedulePool订阅这个
 */
public class AdjustThreadNotify {

  private String scheduleName;

  //期望线程数量
  private int expectThreadCount;

  //当前值
  private int currentThreadCount;

  public AdjustThreadNotify(String scheduleName, int expectThreadCount, int currentThreadCount) {
    this.scheduleName = scheduleName;
    this.expectThreadCount = expectThreadCount;
    this.currentThreadCount = currentThreadCount;
  }

  public String getScheduleName() {
    return scheduleName;
  }

  public int getExpectThreadCount() {
    return expectThreadCount;
  }

  public int getCurrentThreadCount() {
    return currentThreadCount;
  }
}
