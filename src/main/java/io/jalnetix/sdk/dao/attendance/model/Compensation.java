/*
 * Carries two long values, overtime and compensate, and copies them between this model and
 * ApiCompensation in both directions.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiCompensation;

public class Compensation {
    private long overtime;//加班时间
    private long compensate;//补休时间

    /**
     * Copies the two values when constructed; later setter calls do not touch the source API
     * object.
     */
    public Compensation(ApiCompensation apiCompensation){
        this.overtime = apiCompensation.getOvertime();
        this.compensate = apiCompensation.getCompensate();
    }

    public Compensation(long overtime, long compensate) {
        this.overtime = overtime;
        this.compensate = compensate;
    }

    /**
     * Builds a new API object from the current values on each call.
     */
    protected ApiCompensation createApiInstance(){
        return new ApiCompensation(this.overtime,this.compensate);
    }

    public long getOvertime() {
        return overtime;
    }

    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }

    public long getCompensate() {
        return compensate;
    }

    public void setCompensate(long compensate) {
        this.compensate = compensate;
    }
}
