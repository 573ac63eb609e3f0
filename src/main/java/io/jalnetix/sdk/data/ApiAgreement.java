/*
 * Maps the wire integers 1 and 2 to agreement values, and any other integer to UNSUPPORTED_VALUE.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiAgreement {

    AGREE(0x01),

    DISAGREE(0x02),

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiAgreement(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown value such as 7 returns UNSUPPORTED_VALUE instead of failing. The -1 code is
     * never matched here.
     */
    public static ApiAgreement parse(int value) throws IOException {
        switch (value) {
            case 0x01:
                return ApiAgreement.AGREE;
            case 0x02:
                return ApiAgreement.DISAGREE;
            default:
                return ApiAgreement.UNSUPPORTED_VALUE;
        }
    }
}
