/*
 * Pairs an attendance state with a count. fromApi passes the API state to AttendanceState only as
 * the integer returned by getValue.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiStateCount;

/**
 * 月、状态聚合
 *
 */
public class StateCount {
    private AttendanceState state;
    private int count;

    public StateCount() {

    }

    public StateCount(AttendanceState state, int count) {
        this.state = state;
        this.count = count;
    }

    public AttendanceState getState() {
        return state;
    }

    public void setState(AttendanceState state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static StateCount fromApi(ApiStateCount object)
    {
        // Nothing here catches the NullPointerException raised when the API object's state is
        // null.
        AttendanceState state = AttendanceState.parse(object.getState().getValue());

        return new StateCount(
            state,
            object.getCount());
    }



}
