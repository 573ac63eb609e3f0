/*
 * Carries the outcome of one task to result subscribers. A failure result holds the throwable and
 * no data. A success result holds the data, or the shared SUCCESS_DATA marker when the data is
 * null, so data is never null for a success. Both capture the task and its key when built, and
 * executeState tells the two apart.
 */
package com.draranex.android.taskschedule;

import com.draranex.android.taskschedule.task.TTask;
import com.draranex.android.taskschedule.task.TTaskIdentity;

/**
 * 任务执行后的结果返回
 */
public class TTaskResult {

  public static final Object SUCCESS_DATA = new Object();

  public static final int EXECUTE_FAILED = 0;
  public static final int EXECUTE_SUCCESS = 1;

  private int executeState;
  private Throwable exception;
  private Object data;
  private TTaskIdentity identity;

  private TTask tTask;

  /**
   * Private, so results come only from the two factory methods, which set the state.
   */
  private TTaskResult(TTask task) {
    this.tTask = task;
    this.identity = task.getKey();
  }

  public static TTaskResult constructFailedResult(TTask tTask, Throwable throwable) {
    TTaskResult executeResult = new TTaskResult(tTask);
    executeResult.executeState = EXECUTE_FAILED;
    executeResult.exception = throwable;
    return executeResult;
  }

  /**
   * Callers can test getData() == SUCCESS_DATA to tell a success that returned nothing.
   */
  public static TTaskResult constructSuccessResult(TTask tTask, Object data) {
    if (data == null) {
      data = SUCCESS_DATA;
    }
    TTaskResult executeResult = new TTaskResult(tTask);
    executeResult.executeState = EXECUTE_SUCCESS;
    executeResult.data = data;
    return executeResult;
  }

  public Throwable getException() {
    return exception;
  }

  public int getExecuteState() {
    return executeState;
  }

  public Object getData() {
    return data;
  }

  public TTaskIdentity getIdentity() {
    return identity;
  }

  public TTask getTask() {
    return tTask;
  }

  @Override
  public String toString() {
    // Logs the exception message and the data's class name rather than their full contents.
    String throwableInfo = "null";
    if (exception != null) {
      throwableInfo = exception.getMessage();
    }
    String dataInfo = "null";
    if (data != null) {
      dataInfo = data.getClass().getName();
    }
    return "TaskResult{" +
        "executeState=" + executeState +
        ", exception=" + throwableInfo +
        ", data=" + dataInfo +
        ", identity=" + identity.getKeyText() +
        '}';
  }
}
