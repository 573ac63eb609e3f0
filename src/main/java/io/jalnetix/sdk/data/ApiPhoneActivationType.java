/*
 * Maps activation methods to their wire integers and back, folding any unknown integer into
 * UNSUPPORTED_VALUE.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum  ApiPhoneActivationType {

    CODE(1),
    PASSWORD(2),
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiPhoneActivationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any code other than 1 or 2, for example 7, becomes UNSUPPORTED_VALUE, whose getValue is -1,
     * so the original code is not kept.
     */
    public static ApiPhoneActivationType parse(int value) throws IOException {
        switch (value) {
            case 1:
                return CODE;
            case 2:
                return PASSWORD;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
