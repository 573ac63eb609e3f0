/*
 * Lists attendance states, each tied to a fixed integer code from 1 to 22, with UNSUPPORTED_VALUE
 * carrying -1 for any code it does not know.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiAttendanceState {

    NORMAL(1), ASK_4_LEAVE(2), ARRIVE_LATE(3), LEAVE_EARLY(4), LOST_CHECK(5), WORK_OVERTIME(6), 
    BIZ_TRIP(7), WORK_OUTSAID(8), WORK_AT_HOME(9), DAYS_OFF(10), REPLENISHMENT(11),
    OTHER(12), ABSENTEESIM(13), ANNUAL_LEAVE(14), 
    LEGAL_HOLIDAY(15), SICK_LEAVE(16), NURSING_LEAVEE(17),
    FUNERAL_LEAVE(18), MERRIAGE_LEAVE(19), MATERNITY_LEAVE(20),
    ANTENATAL_CARE_LEAVE(21), PATERNITY_LEAVE(22),
    UNSUPPORTED_VALUE(-1);

    public int getValue() {
        return this.value;
    }

    /**
     * Code used on the wire; getValue returns it unchanged.
     */
    private int value;

    ApiAttendanceState(int value) {
        this.value = value;
    }

    /**
     * Maps a code to its constant with a switch and never actually throws despite the throws
     * clause. Any code outside 1 to 22 gives UNSUPPORTED_VALUE, so the round trip loses it:
     * parse(23).getValue() returns -1, not 23.
     */
    public static ApiAttendanceState parse(int stateValue) throws IOException {
        switch (stateValue) {
            case 1:
                return NORMAL;
            case 2:
                return ASK_4_LEAVE;
            case 3:
                return ARRIVE_LATE;
            case 4:
                return LEAVE_EARLY;
            case 5:
                return LOST_CHECK;
            case 6:
                return WORK_OVERTIME;
            case 7:
                return BIZ_TRIP;
            case 8:
                return WORK_OUTSAID;
            case 9:
                return WORK_AT_HOME;
            case 10:
                return DAYS_OFF;
            case 11:
                return REPLENISHMENT;
            case 12:
                return OTHER;
            case 13:
                return ABSENTEESIM;
            case 14:
                return ANNUAL_LEAVE;
            case 15:
                return LEGAL_HOLIDAY;
            case 16:
                return SICK_LEAVE;
            case 17:
                return NURSING_LEAVEE;
            case 18:
                return FUNERAL_LEAVE;
            case 19:
                return MERRIAGE_LEAVE;
            case 20:
                return MATERNITY_LEAVE;
            case 21:
                return ANTENATAL_CARE_LEAVE;
            case 22:
                return PATERNITY_LEAVE;
            // Negative codes land here too, so parse(-1) returns UNSUPPORTED_VALUE as well.
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
