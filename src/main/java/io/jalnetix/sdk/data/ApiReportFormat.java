/*
 * Maps report format codes 1 and 2 to TEXT and MD; parse returns UNSUPPORTED_VALUE, whose value is
 * -1, for any other code instead of throwing.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiReportFormat {
     TEXT(1), 
     MD(2), 
     UNSUPPORTED_VALUE(-1);
    private ApiReportFormat(int v) {
        this.value = v;
    }

    public int getValue() {
        return this.value;
    }

    public static ApiReportFormat parse(int val) throws IOException {
        switch (val) {
            case 1:
                return TEXT;
            case 2:
                return MD;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

    private int value;
}
