/*
 * Maps community state codes 1 to 3 to constants and back through getValue. parse turns any other
 * code, such as 0 or 4, into UNSUPPORTED_VALUE, whose value is -1, and never throws despite its
 * IOException clause.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Community State
 */
public enum ApiCommunityState {

    /**
     * active
     */
    ACTIVE(1),
    /**
     * Freezed
     */
    FREEZED(2),
    /**
     * DESSOLVED
     */
    DESSOLVED(3),
    /**
     * Unsupported value. Update library for new values support
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiCommunityState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static ApiCommunityState parse(int i) throws IOException {
        switch (i) {
            case 1:
                return ACTIVE;
            case 2:
                return FREEZED;
            case 3:
                return DESSOLVED;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

}
