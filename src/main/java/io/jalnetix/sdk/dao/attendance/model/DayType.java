/*
 * Maps day kinds to the numeric codes 0x01 to 0x03 and converts them to and from the API enum,
 * with UNSUPPORTED_VALUE for any other code.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiDayType;

import java.io.IOException;

public enum DayType {
    WORKDAY(0x01),//0x01	工作日（正常打卡）
    WEEKEND(0x02),//0x02	周末不排班时的正常休息
    HOLIDAY(0x03),//0x03	排班情况下的所有放假
    UNSUPPORTED_VALUE(-1);

    private int value;
    DayType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }

    public static DayType parse(int value){
        switch (value){
            case 0x01:
                return WORKDAY;
            case 0x02:
                return WEEKEND;
            case 0x03:
                return HOLIDAY;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    /**
     * Uses the same mapping as parse, applied to the API enum's value; the argument must not be
     * null.
     */
    public static DayType fromAPi(ApiDayType apiDayType){
        switch (apiDayType.getValue()){
            case 0x01:
                return WORKDAY;
            case 0x02:
                return WEEKEND;
            case 0x03:
                return HOLIDAY;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    /**
     * Falls back to the API enum's UNSUPPORTED_VALUE when ApiDayType.parse throws IOException,
     * printing the stack trace instead of throwing.
     */
    public ApiDayType toApi(){
        ApiDayType apiDayType = ApiDayType.UNSUPPORTED_VALUE;
        try {
            apiDayType = ApiDayType.parse(this.getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apiDayType;
    }

}
