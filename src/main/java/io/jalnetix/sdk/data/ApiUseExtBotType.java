/*
 * Maps the bot type code of a user extension. Code 1 is CUSTOMERSERVICE, and parse turns every
 * other code, including -1, into UNSUPPORTED_VALUE, so a new type needs both a constant and a
 * case.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Bot type in the extension of a user.
 */
public enum ApiUseExtBotType {

    CUSTOMERSERVICE(0x01),

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiUseExtBotType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiUseExtBotType parse(int value) throws IOException {
        switch (value) {
            case 0x01:
                return ApiUseExtBotType.CUSTOMERSERVICE;
            default:
                return ApiUseExtBotType.UNSUPPORTED_VALUE;
        }
    }
}
