/*
 * Contract for computing a scheduler's thread demand from its waiting-task count and current
 * thread count.
 */
package com.draranex.android.taskschedule.v2;

public interface TDemandCalculateDelegate {

    int calculate(int waitingQueueTaskCount,int currentThreadCount);
}
