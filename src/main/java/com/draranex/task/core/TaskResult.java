/*
 * Reports one event for a task keyed by string: start, progress, completion with duration, or
 * error. Each constructor fixes the result type.
 */
package com.draranex.task.core;

public class TaskResult {
    protected CacheKey key;
    protected float progress;
    protected Throwable exception;
    /**
     * -1 means no duration, and only the completion constructor sets it.
     */
    private long executeDuration = -1;

    private int resultType;// 1-process 2-complete 3-error 4-start

    public TaskResult(String key) {
        this.key = new CacheKey(key);
        this.resultType = 4;
    }

    /**
     * An int second argument, as in new TaskResult("k", 5), binds to the long constructor and
     * yields completion, not progress. Use ofProgress or a float literal for progress.
     */
    public TaskResult(String key, float progress) {
        this.key = new CacheKey(key);
        this.progress = progress;
        this.resultType = 1;
    }

    /**
     * Completion forces progress to 1, whatever earlier progress events reported.
     */
    public TaskResult(String key, long duration) {
        this.key = new CacheKey(key);
        this.progress = 1;
        this.executeDuration = duration;
        this.resultType = 2;
    }

    public TaskResult(String key, Throwable error) {
        this.key = new CacheKey(key);
        this.exception = error;
        this.resultType = 3;
    }

    public static TaskResult ofKey(String key) {
        return new TaskResult(key);
    }

    public static TaskResult ofProgress(String key, float progress) {
        return new TaskResult(key, progress);
    }

    public static TaskResult ofException(String key, Throwable throwable) {
        return new TaskResult(key, throwable);
    }

    public float getProgress() {
        return this.progress;
    }

    public long getExecuteDuration() {
        return this.executeDuration;
    }

    public String getKeyString() {
        return this.key.getKey();
    }

    public int getResultType() {
        return resultType;
    }

    public Throwable getException() {
        return this.exception;
    }

    @Override
    public String toString() {
        // key prints in CacheKey's default Object form because CacheKey has no toString;
        // getKeyString gives the text.
        return "TaskResult{" +
                "key=" + key +
                ", progress=" + progress +
                ", exception=" + exception +
                ", executeDuration=" + executeDuration +
                ", taskResultType=" + resultType +
                '}';
    }
}
