/*
 * Holds an applied time span and converts it to and from ApiApplyTime by copying both times.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiApplyTime;

/**
 * One applied time span, from startTime to endTime.
 */
public class ApplyTime {
    /**
     * Shared instance with both times 0.
     */
    public static final ApplyTime NULL = new ApplyTime(0, 0);

    private long startTime;
    private long endTime;

    public ApplyTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The input must not be null.
     */
    public static ApplyTime fromApi(ApiApplyTime applyTime) {
        // Always makes a new object, even when both times are 0, so the result never is NULL
        // itself.
        return new ApplyTime(applyTime.getStartTime(), applyTime.getEndTime());
    }

    public ApiApplyTime toApi() {
        // Makes a new API object on every call; NULL converts to an API span with both times 0.
        return new ApiApplyTime(startTime, endTime);
    }
}
