/*
 * Int codes that tell a scheduler whether a new task goes to the queue's front or back.
 */
package com.draranex.android.taskschedule.strategy;

public class TAddStrategy {
    /**
     * 任务队列最前面执行
     */
    public static final int ADD_FIRST = 0;
    /**
     * 任务添加在任务队列的最后面等待执行
     */
    public static final int ADD_LAST = 1;
    private int threadCount = 1;

}
