package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * All preset color options
 */
public enum ApiColors {

    /**
     * red
     */
    RED(1),
    /**
     * yellow
     */
    YELLOW(2),
    /**
     * green
     */
    GREEN(3),
    /**
     * Unsupported value. Update library for new values support
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiColors(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps a wire number to a constant. Any value other than 1 to 3 gives UNSUPPORTED_VALUE
     * instead of an exception. Writing that constant back sends -1, not the received number.
     */
    public static ApiColors parse(int i) throws IOException {
        switch (i) {
            case 1:
                return RED;
            case 2:
                return YELLOW;
            case 3:
                return GREEN;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

}
