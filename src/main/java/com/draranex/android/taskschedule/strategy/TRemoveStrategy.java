/*
 * Int codes choosing whether removal covers only the task itself or its related tasks too. TTask
 * defaults to REMOVE_SELF.
 */
package com.draranex.android.taskschedule.strategy;

public class TRemoveStrategy {
    /**
     * 自身移除
     */
    public static final int REMOVE_SELF = 0;

    /**
     * 将相关的任务移除出线程池
     */
    public static final int REMOVE_RELATIVE = 1;

    /**
     * 保留字段，暂未使用
     */
    private int threadCount = 1;
}
