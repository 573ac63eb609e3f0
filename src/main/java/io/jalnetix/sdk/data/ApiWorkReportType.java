/*
 * Maps each kind of work report to the integer code used on the wire, and maps codes back to
 * kinds.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiWorkReportType
{
    DAILY_PLAN(1),
    DAILY_SUMMARY(2),
    WEEKLY_PLAN(3),
    WEEKLY_SUMMARY(4),
    MONTHLY_PLAN(5),
    MONTHLY_SUMMARY(6),
    UNSUPPORTED_VALUE(-1),
    ;

    private int value;

    ApiWorkReportType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Turns a wire code back into a constant. Any code outside 1 to 6, such as 0 or 7, yields
     * UNSUPPORTED_VALUE, so the shown body never throws.
     */
    public static ApiWorkReportType parse(int val) throws IOException
    {
        switch (val)
        {
            case 1:
                return DAILY_PLAN;
            case 2:
                return DAILY_SUMMARY;
            case 3:
                return WEEKLY_PLAN;
            case 4:
                return WEEKLY_SUMMARY;
            case 5:
                return MONTHLY_PLAN;
            case 6:
                return MONTHLY_SUMMARY;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
