/*
 * Delivery state of a message, with wire codes 1 to 3. parse maps any other code to
 * UNSUPPORTED_VALUE (-1) instead of throwing; although it declares IOException, none of its paths
 * throws.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum  ApiMessageState  {

    SENT(1),
    RECEIVED(2),
    READ(3),
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiMessageState(int val) {
        this.value = val;
    }

    public int getValue() {
        return this.value;
    }

    public static ApiMessageState parse(int val) throws IOException {
        switch (val) {
            case 1:
                return SENT;
            case 2:
                return RECEIVED;
            case 3:
                 return READ;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
