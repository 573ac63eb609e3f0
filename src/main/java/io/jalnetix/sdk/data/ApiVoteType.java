/*
 * Maps the integer codes of a vote type to constants and back.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Type of a vote. The values are those of dao VoteType, which Ballot.toApi parses.
 */
public enum ApiVoteType {

    NORMAL(0x01),

    ELECTORAL(0x02),

    ORGEXCELLENTEMP(0x03),

    DEPTEXCELLENTEMP(0x04),

    /**
     * -1 is none of the four codes, so parse reaches this constant only through default.
     * parse(x.getValue()) therefore returns x for every constant, this one included.
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiVoteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiVoteType parse(int value) throws IOException {
        // For example, parse(4) returns DEPTEXCELLENTEMP, while parse(0) and parse(7) both return
        // UNSUPPORTED_VALUE.
        switch (value) {
            case 0x01:
                return ApiVoteType.NORMAL;
            case 0x02:
                return ApiVoteType.ELECTORAL;
            case 0x03:
                return ApiVoteType.ORGEXCELLENTEMP;
            case 0x04:
                return ApiVoteType.DEPTEXCELLENTEMP;
            default:
                return ApiVoteType.UNSUPPORTED_VALUE;
        }
    }
}
