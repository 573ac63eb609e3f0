/*
 * Maps an attendance group's integer state code to a constant and back: 1 is NORMAL, 2 is DELETED,
 * and every other code yields UNSUPPORTED_VALUE.
 */
package io.jalnetix.sdk.dao.attendance.model;

import java.io.IOException;

public enum GroupOfAttendanceState
{

    NORMAL(1),

    DELETED(2),

    UNSUPPORTED_VALUE(-1);

    private int value;

    private GroupOfAttendanceState(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Every int reaches a return. The declared IOException is what forces callers such as
     * GroupOfAttendance to wrap the call in try.
     */
    public static GroupOfAttendanceState parse(int value) throws IOException
    {
        switch(value) {
        case 1:
            return NORMAL;
        case 2:
            return DELETED;
        default:
            return UNSUPPORTED_VALUE;
        }
    }
}
