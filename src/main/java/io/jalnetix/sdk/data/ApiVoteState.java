/*
 * Maps the integer codes of a vote state to constants and back.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * State of a vote. The values are those of dao VoteState, which Ballot.toApi parses.
 */
public enum ApiVoteState {

    INOPERATIVE(0x01),

    ENABLE(0x02),

    CLOSEED(0x03),

    DELETED(0x04),

    /**
     * -1 is none of the four codes, so parse reaches this constant only through default.
     * parse(x.getValue()) therefore returns x for every constant, this one included.
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiVoteState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiVoteState parse(int value) throws IOException {
        // For example, parse(3) returns CLOSEED, while parse(0) and parse(5) both return
        // UNSUPPORTED_VALUE.
        switch (value) {
            case 0x01:
                return ApiVoteState.INOPERATIVE;
            case 0x02:
                return ApiVoteState.ENABLE;
            case 0x03:
                return ApiVoteState.CLOSEED;
            case 0x04:
                return ApiVoteState.DELETED;
            default:
                return ApiVoteState.UNSUPPORTED_VALUE;
        }
    }
}
