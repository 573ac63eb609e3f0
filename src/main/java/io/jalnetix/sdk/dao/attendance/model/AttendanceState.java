/*
 * Lists attendance states with the numeric codes 0x01 to 0x15; parse turns a code into a constant
 * and maps any other code to UNSUPPORTED_VALUE. AttendanceAction.fromApi reads the API state
 * through this parse.
 */
package io.jalnetix.sdk.dao.attendance.model;

public enum AttendanceState {
    NORMAL(0x01), //正常打卡
    ASK_4_LEAVE(0x02), //请假
    ARRIVE_LATE(0x03), // 迟到
    LEAVE_EARLY(0x04), // 早退
    /**
     * Set on the placeholder record that AttendanceInfo.adjustActions adds, and checked for in
     * isAddCheckIn.
     */
    LOST_CHECK(0x05), // 缺勤
    WORK_OVERTIME(0x06), // 加班
    /**
     * These codes are numbered apart from AttendanceActionType: BIZ_TRIP is 0x07 here but 0x03
     * there, so a code must be parsed only by the enum it came from.
     */
    BIZ_TRIP(0x07), // 出差
    WORK_OUTSAID(0x08),//外出 ---
    WORK_AT_HOME(0x09),//居家办公  ---
    DAYS_OFF(0x0A),//休假---
    REPLENISHMENT(0x0B),//补卡
    OTHER(0x0C),//其它---
    ABSENTEESIM(0x0D),//旷工
    ANNUAL_LEAVE(0x0E),//年假
    LEGAL_HOLIDAY(0x0F),//法定休假
    SICK_LEAVE(0x10),//病假
    NURSING_LEAVEE(0x11),//护理假
    FUNERAL_LEAVE(0x12),//丧假
    MERRIAGE_LEAVE(0x13),//婚假
    MATERNITY_LEAVE(0x14),//产假
    ANTENATAL_CARE_LEAVE(0x15),//产检假

    UNSUPPORTED_VALUE(-1);

    private int value;

    AttendanceState(int value) {
        this.value = value;
    }

    /**
     * A new constant also needs a case here; for example parse(0x0F) returns LEGAL_HOLIDAY, and
     * parse(0x16) returns UNSUPPORTED_VALUE, as does parse(-1), since -1 has no case.
     */
    public static AttendanceState parse(int value) {
        switch (value) {
            case 0x01:
                return NORMAL;
            case 0x02:
                return ASK_4_LEAVE;
            case 0x03:
                return ARRIVE_LATE;
            case 0x04:
                return LEAVE_EARLY;
            case 0x05:
                return LOST_CHECK;
            case 0x06:
                return WORK_OVERTIME;
            case 0x07:
                return BIZ_TRIP;
            case 0x08:
                return WORK_OUTSAID;
            case 0x09:
                return WORK_AT_HOME;
            case 0x0A:
                return DAYS_OFF;
            case 0x0B:
                return REPLENISHMENT;
            case 0x0C:
                return OTHER;
            case 0x0D:
                return ABSENTEESIM;
            case 0x0E:
                return ANNUAL_LEAVE;
            case 0x0F:
                return LEGAL_HOLIDAY;
            case 0x10:
                return SICK_LEAVE;
            case 0x11:
                return NURSING_LEAVEE;
            case 0x12:
                return FUNERAL_LEAVE;
            case 0x13:
                return MERRIAGE_LEAVE;
            case 0x14:
                return MATERNITY_LEAVE;
            case 0x15:
                return ANTENATAL_CARE_LEAVE;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    public int getValue() {
        return value;
    }

}
