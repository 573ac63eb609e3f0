/*
 * Maps the wire codes 1, 2 and 3 to enum members, and getValue gives the code back. Any other
 * input, such as parse(7), yields UNSUPPORTED_VALUE, whose getValue is -1, so writing that member
 * back sends -1 rather than 7.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Sex of a user.
 */
public enum ApiSex {

    UNKNOWN(0x01),

    MALE(0x02),

    FEMALE(0x03),

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiSex(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiSex parse(int value) throws IOException {
        switch (value) {
            case 0x01:
                return ApiSex.UNKNOWN;
            case 0x02:
                return ApiSex.MALE;
            case 0x03:
                return ApiSex.FEMALE;
            default:
                return ApiSex.UNSUPPORTED_VALUE;
        }
    }
}
