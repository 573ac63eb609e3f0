/*
 * Maps the wire ints 1 to 3 to named cases and back through getValue.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiLeaveCommCase {

    COMM_DESSOLVE(1),
    ADMIN_OPT(2),
    SELF_OPT(3),
    UNSUPPORTED_VALUE(-1);

    private int value;

    private ApiLeaveCommCase(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any other input, e.g. 7, yields UNSUPPORTED_VALUE, whose getValue is -1, so the original
     * number is not kept. Nothing here throws the declared IOException.
     */
    public static ApiLeaveCommCase parse(int v) throws IOException {
        switch(v) {
        case 1:
            return COMM_DESSOLVE;
        case 2:
            return ADMIN_OPT;
        case 3:
            return SELF_OPT;
        default:
            return UNSUPPORTED_VALUE;
        }
    }
}
