/*
 * Two-way mapping between report format codes and constants: parse turns 1 into TEXT, 2 into MD
 * and any other code into UNSUPPORTED_VALUE, and parse(getValue()) returns each constant
 * unchanged.
 */
package io.jalnetix.sdk.dao.attendance.model;

public enum ReportFormat {


    TEXT(1),

    MD(2),

    UNSUPPORTED_VALUE(-1);

    private int value;

    ReportFormat(int value) {
        this.value = value;
    }

    public static ReportFormat parse(int value) {
        switch (value) {
            case 1:
                return TEXT;
            case 2:
                return MD;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    public int getValue() {
        return this.value;
    }

}
