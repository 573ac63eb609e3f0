/*
 * Work report type, keyed by an int code for plans and summaries at daily, weekly and monthly
 * scope.
 */
package io.jalnetix.sdk.api.data.attendance;

/**
 * <P>name  WorkReportType.java</P>
 * <P>description 工作报告类型</P>
 *
 */
public enum WorkReportType {

    DAILY_PLAN(1),
    DAILY_SUMMARY(2),
    WEEKLY_PLAN(3),
    WEEKLY_SUMMARY(4),
    MONTHLY_PLAN(5),
    MONTHLY_SUMMARY(6),
    UNSUPPORTED_VALUE(-1);

    private int value;

    WorkReportType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 6 map in declaration order, for example 4 gives WEEKLY_SUMMARY. Any other int
     * gives UNSUPPORTED_VALUE.
     */
    public static WorkReportType parse(int value) {
        switch (value) {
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
                return WorkReportType.UNSUPPORTED_VALUE;
        }
    }

    public int getValue() {
        return value;
    }
}
