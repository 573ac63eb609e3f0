/*
 * Converts a compensation span to and from ApiApplyCompensation by copying both times.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiApplyCompensation;

/**
 * One compensation span of an apply, from startTime to endTime.
 */
public class ApplyCompensation {
    private long startTime;
    private long endTime;

    public ApplyCompensation(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The input must not be null.
     */
    public static ApplyCompensation fromApi(ApiApplyCompensation compensation) {
        return new ApplyCompensation(compensation.getStartTime(), compensation.getEndTime());
    }

    public ApiApplyCompensation toApi() {
        // Makes a new API object on every call from the stored times.
        return new ApiApplyCompensation(startTime, endTime);
    }
}
