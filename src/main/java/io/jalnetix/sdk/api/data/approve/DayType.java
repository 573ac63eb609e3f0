/*
 * Maps kinds of calendar day to integer codes (WORKDAY 1, WEEKEND 2, HOLIDAY 3) and converts them
 * from ints, from ApiDayType and back to ApiDayType. Any other code becomes UNSUPPORTED_VALUE,
 * whose code is -1.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiDayType;

import java.io.IOException;

public enum DayType {
    /**
     * 工作日
     */
    WORKDAY(1),
    /**
     * 周末
     */
    WEEKEND(2),
    /**
     * 节假日
     */
    HOLIDAY(3),
    /**
     * 未支持状态
     */
    UNSUPPORTED_VALUE( -1);

    private int value;

    DayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    //将数值转换为状态
    public static DayType parse(int value) {
        // For example, parse(2) gives WEEKEND and parse(0) gives UNSUPPORTED_VALUE. The switch in
        // fromAPi repeats these cases.
        DayType result;
        switch (value) {
            case 1:
                result = WORKDAY;
                break;
            case 2:
                result = WEEKEND;
                break;
            case 3:
                result = HOLIDAY;
                break;
            default:
                result = UNSUPPORTED_VALUE;
                break;
        }
        return result;
    }

    /**
     * The parameter is named DayType, so inside this method DayType.getValue() reads the
     * ApiDayType argument, not the enum. The argument must be non-null.
     */
    public static DayType fromAPi(ApiDayType DayType) {
        DayType result;
        switch (DayType.getValue()) {
            case 1:
                result = WORKDAY;
                break;
            case 2:
                result = WEEKEND;
                break;
            case 3:
                result = HOLIDAY;
                break;
            default:
                result = UNSUPPORTED_VALUE;
                break;
        }
        return result;
    }

    public ApiDayType toApi() {
        // If ApiDayType.parse throws IOException, the trace is printed and the API
        // UNSUPPORTED_VALUE is returned.
        ApiDayType apiRes = ApiDayType.UNSUPPORTED_VALUE;
        try {
            apiRes = ApiDayType.parse(this.getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apiRes;
    }
}
