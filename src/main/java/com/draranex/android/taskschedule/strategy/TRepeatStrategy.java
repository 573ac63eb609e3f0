/*
 * Int codes for handling a duplicate task: let one run first, or drop the duplicate. TTask
 * defaults to REPEAT_FIRST.
 */
package com.draranex.android.taskschedule.strategy;

public class TRepeatStrategy {
    /**
     * 当有重复的任务时，让方案的先运行
     */
    public static final int REPEAT_FIRST = 0;

    /**
     * 有重复的任务时，舍弃重复的更新
     */
    public static final int REPEAT_IGNORE = 1;

    /**
     * 保留字段，暂未使用
     */
    private int threadCount = 1;
}
