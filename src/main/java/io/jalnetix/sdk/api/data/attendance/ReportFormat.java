/*
 * Document format type, keyed by an int code.
 */
package io.jalnetix.sdk.api.data.attendance;

/**
 * <P>name  ReportFormat.java</P>
 * <P>description 文档格式类型</P>
 */
public enum ReportFormat {
    /**
     * 普通文本
     */
    TEXT(1),
    /**
     * MD语句
     */
    MD(2),
    /**
     * 未支持的格式
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ReportFormat(int v) {
        value = v;
    }

    /**
     * The result starts as UNSUPPORTED_VALUE and is overwritten only for codes 1 and 2. For
     * example, parse(3) and parse(-1) both give UNSUPPORTED_VALUE.
     */
    public static ReportFormat parse(int value) {
        ReportFormat reportFormat = UNSUPPORTED_VALUE;
        switch (value) {
            case 1:
                reportFormat = TEXT;
                break;
            case 2:
                reportFormat = ReportFormat.MD;
                break;

        }
        return reportFormat;
    }

    public int getValue() {
        return value;
    }
}
