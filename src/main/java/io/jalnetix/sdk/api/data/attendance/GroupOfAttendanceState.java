/*
 * Local attendance-group state, keyed by the int code that is also used to match
 * ApiGroupOfAttendanceState.
 */
package io.jalnetix.sdk.api.data.attendance;

import java.io.IOException;

/**
 * <P>name  GroupOfAttendanceState.java</P>
 * <P>description 考勤组状态</P>
 */
public enum GroupOfAttendanceState {
    NORMAL(1),
    DELETED(2),
    UNSUPPORTED_VALUE(-1);

    private int value;

    GroupOfAttendanceState(int v) {
        value = v;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes 1 and 2 map to their constants. Every other int, -1 included, gives UNSUPPORTED_VALUE.
     */
    public static GroupOfAttendanceState parse(int value) throws IOException {
        switch (value) {
            case 1:
                return NORMAL;
            case 2:
                return DELETED;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
