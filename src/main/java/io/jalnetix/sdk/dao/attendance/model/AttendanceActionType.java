/*
 * Lists the kinds of attendance action with the numeric codes 0x01 to 0x17 used to exchange them
 * with the API layer. parse maps a code back to a constant, and toApi hands the same code to
 * ApiAttendanceActionType.parse, so the conversion rests only on the two enums sharing codes.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiAttendanceActionType;

import java.io.IOException;

public enum AttendanceActionType {
    CHECK_IN(0x01), // 上班打卡
    CHECK_OUT(0x02), // 下班打卡
    BIZ_TRIP(0x03), // 出差
    SICK_LEAVE(0x04),//病假
    PERSONAL_LEAVE(0x05),//事假
    ANNUAL_LEAVE(0x06),//年假
    NURSING_LEAVE(0x07),//护理假
    FUNERAL_LEAVE(0x08),//丧假
    MERRIAGE_LEAVE(0x09),//婚假
    MATERNITY_LEAVE(0x0A),//产假
    OTHER_ACTION(0x0B),// 其他
    WORK_OUTSIDE(0x0C),//外出
    WORK_AT_HOME(0x0D),//居家办公
    DAYS_OFF(0x0E),//休假
    COMPENSATION(0x0F),//补休
    REPLENISH(0x10),//补签卡
    ADD_CHECKIN(0x11),//追加上班缺卡
    ADD_CHECKOUT(0x12),//追加下班缺卡
    LEGAL_HOLIDAY(0x13),//法定假
    EXTRA_WORK(0x14),//加班
    ANTENATAL_CARE_LEAVE(0x15),//产检假
    WORK_OUTSIDE_CHECK_OUT(0x16),//外出下班卡
    WORK_AT_HOME_CHECK_OUT(0x17),//居家办公下班卡
    /**
     * Fallback for codes parse does not know; its own value -1 has no case in parse, so parse(-1)
     * also returns it through the default branch.
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    AttendanceActionType(int value) {
        this.value = value;
    }

    /**
     * A constant added above also needs a case here, or its code parses to UNSUPPORTED_VALUE; for
     * example parse(0x16) returns WORK_OUTSIDE_CHECK_OUT, while parse(0x18) returns
     * UNSUPPORTED_VALUE.
     */
    public static AttendanceActionType parse(int value) {
        switch (value) {
            case 0x01:
                return CHECK_IN;
            case 0x02:
                return CHECK_OUT;
            case 0x03:
                return BIZ_TRIP;
            case 0x04:
                return SICK_LEAVE;
            case 0x05:
                return PERSONAL_LEAVE;
            case 0x06:
                return ANNUAL_LEAVE;
            case 0x07:
                return NURSING_LEAVE;
            case 0x08:
                return FUNERAL_LEAVE;
            case 0x09:
                return MERRIAGE_LEAVE;
            case 0x0A:
                return MATERNITY_LEAVE;
            case 0x0B:
                return OTHER_ACTION;
            case 0x0C:
                return WORK_OUTSIDE;
            case 0x0D:
                return WORK_AT_HOME;
            case 0x0E:
                return DAYS_OFF;
            case 0x0F:
                return COMPENSATION;
            case 0x10:
                return REPLENISH;
            case 0x11:
                return ADD_CHECKIN;
            case 0x12:
                return ADD_CHECKOUT;
            case 0x13:
                return LEGAL_HOLIDAY;
            case 0x14:
                return EXTRA_WORK;
            case 0x15:
                return ANTENATAL_CARE_LEAVE;
            case 0x16:
                return WORK_OUTSIDE_CHECK_OUT;
            case 0x17:
                return WORK_AT_HOME_CHECK_OUT;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Starts from the API enum's UNSUPPORTED_VALUE and keeps it when ApiAttendanceActionType.parse
     * throws IOException, so this method never throws that exception; the stack trace is only
     * printed.
     */
    public ApiAttendanceActionType toApi() {
        ApiAttendanceActionType apiAttendanceActionType = ApiAttendanceActionType.UNSUPPORTED_VALUE;
        try {
            // For example, CHECK_IN passes 1, and the API enum's parse decides which of its
            // constants that is.
            apiAttendanceActionType = ApiAttendanceActionType.parse(this.getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apiAttendanceActionType;
    }
}
