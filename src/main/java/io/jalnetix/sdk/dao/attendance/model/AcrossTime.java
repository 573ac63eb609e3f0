/*
 * Mutable holder for a start and end time; nothing here checks that the start comes before the
 * end.
 */
package io.jalnetix.sdk.dao.attendance.model;

/**
 * 一段时间的起止（毫秒）
 */
public class AcrossTime {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
