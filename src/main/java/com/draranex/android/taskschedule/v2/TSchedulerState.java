/*
 * Holds one scheduler's resource accounting: its name, total task count, base thread count,
 * resources already granted and resources still requested. Name, task count and base thread count
 * are fixed at construction. Only the granted and requested counts can be changed afterwards
 * through setters, so a holder can keep updating one object as resources move. toString prints all
 * five fields for logging.
 */
package com.draranex.android.taskschedule.v2;

/**
 * 调度各资源申请情况的class
 */
public class TSchedulerState {
    /**
     * 调度名称
     */
    private String schedulerName;

    /**
     * 当前调度的task总数
     */
    private int taskCount;

    /**
     * 当前调度已申请的资源数
     */
    private int resourceCount;

    /**
     * 当前调度基本线程数
     */
    private int baseThreadCount;

    /**
     * 当前调度待申请的资源数
     */
    private int demandResourceCount;

    public TSchedulerState(String name, int taskCount, int resourceCount, int baseThreadCount,
                           int demandResourceCount) {
        this.schedulerName = name;
        this.taskCount = taskCount;
        this.resourceCount = resourceCount;
        this.baseThreadCount = baseThreadCount;
        this.demandResourceCount = demandResourceCount;
    }

    public String getSchedulerName() {
        return schedulerName;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public int getBaseThreadCount() {
        return baseThreadCount;
    }

    public int getDemandResourceCount() {
        return demandResourceCount;
    }

    /**
     * Stores the value as given, with no range check, so a negative or oversized count is kept
     * unchanged.
     */
    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    /**
     * Like setResourceCount, this accepts any int without validation.
     */
    public void setDemandResourceCount(int demandResourceCount) {
        this.demandResourceCount = demandResourceCount;
    }

    @Override
    public String toString() {
        return "TSchedulerState{" +
                "schedulerName='" + schedulerName + '\'' +
                ", taskCount=" + taskCount +
                ", resourceCount=" + resourceCount +
                ", baseThreadCount=" + baseThreadCount +
                ", demandResourceCount=" + demandResourceCount +
                '}';
    }
}
