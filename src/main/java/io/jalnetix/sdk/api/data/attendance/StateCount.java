/*
 * Pairs one AttendanceState with a count. fromApi builds it from the API counterpart by converting
 * the state through its int value.
 */
package io.jalnetix.sdk.api.data.attendance;

import io.jalnetix.sdk.data.ApiStateCount;

/**
 * <P>name  StateCount</P>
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

    public static StateCount fromApi(ApiStateCount apiStateCount) {
        // The state is matched through its int value. A null state on the API object throws
        // NullPointerException here.
        AttendanceState state = AttendanceState.parse(apiStateCount.getState().getValue());
        return new StateCount(state, apiStateCount.getCount());
    }
}
