package io.jalnetix.sdk.dao.attendance.model;

public enum WorkReportType {

    //日报计划
    DAILY_PLAN(1),
    //日报总结
    DAILY_SUMMARY(2),
    //周报计划
    WEEKLY_PLAN(3),
    //周报总结
    WEEKLY_SUMMARY(4),
    //月报计划
    MONTHLY_PLAN(5),
    //月报总结
    MONTHLY_SUMMARY(6),
    //未识别
    UNSUPPORTED_VALUE(-1);

    private int value;

    private WorkReportType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 6 map to the six plan and summary types. Each constant survives
     * parse(getValue()), including UNSUPPORTED_VALUE, whose -1 falls through to the default
     * branch.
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
                return UNSUPPORTED_VALUE;
        }
    }

    public int getValue() {
        return value;
    }
}
