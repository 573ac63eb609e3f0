/*
 * Converts peer kind codes 1 to 4 into constants through parse, and back into codes through
 * getValue.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Kind of a peer. Travels as its int value; an unknown value reads as UNSUPPORTED_VALUE.
 */
public enum ApiPeerType {

    PRIVATE(0x01),

    GROUP(0x02),

    ENCRYPTEDPRIVATE(0x03),

    COMMUNITY(0x04),

    UNSUPPORTED_VALUE(-1);

    /**
     * The code written for the constant. Only UNSUPPORTED_VALUE uses -1.
     */
    private int value;

    ApiPeerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiPeerType parse(int value) throws IOException {
        // A code of 3 gives ENCRYPTEDPRIVATE, while 0 or 5 fall to UNSUPPORTED_VALUE, whose -1
        // replaces the code that was read.
        switch (value) {
            case 0x01:
                return ApiPeerType.PRIVATE;
            case 0x02:
                return ApiPeerType.GROUP;
            case 0x03:
                return ApiPeerType.ENCRYPTEDPRIVATE;
            case 0x04:
                return ApiPeerType.COMMUNITY;
            default:
                return ApiPeerType.UNSUPPORTED_VALUE;
        }
    }
}
