/*
 * Converts in both directions between the ints 1, 2, 3 and the constants FORWARD, BACKWARD and
 * BOTH.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiListLoadMode {

    FORWARD(1),
    BACKWARD(2),
    BOTH(3),
    UNSUPPORTED_VALUE(-1);

    private int value;

    private ApiListLoadMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Unknown ints fall to UNSUPPORTED_VALUE; for example, parse(0) returns it and getValue then
     * reports -1.
     */
    public static ApiListLoadMode parse(int v) throws IOException {
        switch(v) {
        case 1:
            return FORWARD;
        case 2:
            return BACKWARD;
        case 3:
            return BOTH;
        default:
            return UNSUPPORTED_VALUE;
        }
    }
}
