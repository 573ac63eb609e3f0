/*
 * Maps codes 1 to 5 to optimization constants. getValue gives the code to send, and parse maps a
 * received code back to its constant.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Optimizations a client asks for when it loads updates, dialogs or history.
 */
public enum ApiUpdateOptimization {

    STRIP_ENTITIES(0x01),

    STRIP_COUNTERS(0x02),

    COMPACT_USERS(0x03),

    STRIP_MESSAGES(0x04),

    GROUPS_V2(0x05),

    /**
     * Returned by parse for any other code, for example 9. Its own value -1 also maps back to it.
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiUpdateOptimization(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiUpdateOptimization parse(int value) throws IOException {
        // The cases must list the same numbers as the constructors above. A constant missing here
        // would read back as UNSUPPORTED_VALUE.
        switch (value) {
            case 0x01:
                return ApiUpdateOptimization.STRIP_ENTITIES;
            case 0x02:
                return ApiUpdateOptimization.STRIP_COUNTERS;
            case 0x03:
                return ApiUpdateOptimization.COMPACT_USERS;
            case 0x04:
                return ApiUpdateOptimization.STRIP_MESSAGES;
            case 0x05:
                return ApiUpdateOptimization.GROUPS_V2;
            default:
                return ApiUpdateOptimization.UNSUPPORTED_VALUE;
        }
    }
}
