/*
 * Pairs a day value with a number of compensation hours and copies both unchanged to and from
 * ApiApplyCompensationTime.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiApplyCompensationTime;

public class ApplyCompensationTime {
   private long day;
   private double compensationHour;

    public ApplyCompensationTime(long day, double compensationHour) {
        this.day = day;
        this.compensationHour = compensationHour;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public double getCompensationHour() {
        return compensationHour;
    }

    public void setCompensationHour(double compensationHour) {
        this.compensationHour = compensationHour;
    }

    public static ApplyCompensationTime fromApi(ApiApplyCompensationTime applyCompensationTime) {
        // The argument must be non-null because both getters are read directly. compensationHour
        // is a double, so a fractional value such as 1.5 hours passes through as it is.
        return new ApplyCompensationTime(applyCompensationTime.getDay(), applyCompensationTime.getCompensationHour());
    }

    public ApiApplyCompensationTime toApi() {
        return new ApiApplyCompensationTime(getDay(), getCompensationHour());
    }
}
