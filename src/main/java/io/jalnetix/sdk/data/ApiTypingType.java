/*
 * Code table for typing notices with a single constant whose value is -1. getValue writes -1, and
 * the switch in parse has only a default branch, so a new named type needs both a constant and a
 * case.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Type of a typing notice. No value is named by the client; every value reads as
 * UNSUPPORTED_VALUE.
 */
public enum ApiTypingType {

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiTypingType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiTypingType parse(int value) throws IOException {
        switch (value) {
            default:
                return ApiTypingType.UNSUPPORTED_VALUE;
        }
    }
}
