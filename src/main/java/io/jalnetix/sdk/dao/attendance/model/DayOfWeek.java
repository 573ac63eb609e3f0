/*
 * Pairs each weekday with an int code. parse turns a code back into a constant, and unknown codes
 * fall to UNSUPPORTED_VALUE.
 */
package io.jalnetix.sdk.dao.attendance.model;

/**
 * 星期几，取值与 ApiDayOfWeek 相同
 */
public enum DayOfWeek {
    MON(1),
    TUES(2),
    WED(3),
    THUR(4),
    FRI(5),
    SAT(6),
    SUN(7),
    UNSUPPORTED_VALUE(-1);

    private int value;

    DayOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps 1..7 to MON..SUN; any other code, such as 0, 8 or -1, returns UNSUPPORTED_VALUE, so -1
     * round-trips.
     */
    public static DayOfWeek parse(int value) {
        switch (value) {
            case 1:
                return MON;
            case 2:
                return TUES;
            case 3:
                return WED;
            case 4:
                return THUR;
            case 5:
                return FRI;
            case 6:
                return SAT;
            case 7:
                return SUN;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
