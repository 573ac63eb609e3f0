/*
 * Maps an integer device type code to an enum whose only constant is UNSUPPORTED_VALUE, with value
 * -1.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Type of the device a user is online on. No value is named by the client; every value reads as
 * UNSUPPORTED_VALUE.
 */
public enum ApiDeviceType {

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiDeviceType parse(int value) throws IOException {
        // The switch has no cases, so any code, 0 or 7 alike, yields UNSUPPORTED_VALUE, and
        // getValue then gives -1, not the code that was read.
        switch (value) {
            default:
                return ApiDeviceType.UNSUPPORTED_VALUE;
        }
    }
}
