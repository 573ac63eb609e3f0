/*
 * Unchecked; it carries the task that failed and the task whose removal caused it, and its message
 * names the relative task's key text.
 */
package com.draranex.android.taskschedule.exception;

import com.draranex.android.taskschedule.task.TTask;

/**
 * 因相关的任务被移除而失败
 */
public class FailedByRelativeException extends RuntimeException {

    private TTask relativeTask;
    private TTask currentTask;

    public FailedByRelativeException(TTask relativeTask, TTask currentTask) {
        // relativeTask must be non-null, since its key text is read here.
        super("failed by relative task " + relativeTask.getKey().getKeyText());
        this.relativeTask = relativeTask;
        this.currentTask = currentTask;
    }

    /**
     * 被取消的任务
     */
    public TTask getCurrentTask() {
        return currentTask;
    }
}
