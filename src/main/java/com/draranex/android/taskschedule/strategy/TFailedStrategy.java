/*
 * Int codes for what happens after a task fails: drop it, cache it, retry after a delay, or retry
 * at once. TTask defaults to caching.
 */
package com.draranex.android.taskschedule.strategy;

public class TFailedStrategy {
    /**
     * 任务失败之后，直接移除
     */
    public static final int REMOVE = 0;

    /**
     * 任务失败之后，就缓存起来
     */
    public static final int CACHE_FAILED = 1;

    /**
     * 任务失败之后，在一定时间后重试
     */
    public static final int RETRY_AT_REGULAR_TIME = 2;

    /**
     * 任务失败之后，马上重试
     */
    public static final int RETRY_NOW = 3;

    /**
     * 保留字段，暂未使用
     */
    private int threadCount = 1;

}
