/*
 * Task whose identity uses a caller-chosen relative text and seq, so tasks sharing that text count
 * as related to each other.
 */
package com.draranex.android.taskschedule.task;

/**
 * 相对的Task
 */
public class TRelativeTask extends TTask {

    /**
     * 标记的相对的任务id
     *
     * @param relativeText 唯一的标志
     */
    public TRelativeTask(String relativeText, int seq) {
        super(relativeText, seq);
    }
}
