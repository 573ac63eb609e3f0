package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Community Visible
 */
public enum ApiCommunityVisible {

    /**
     * public visible
     */
    PUBLIC(1),
    /**
     * private visible
     */
    PRIVATE(2),
    /**
     * Unsupported value. Update library for new values support
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiCommunityVisible(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * 1 is PUBLIC and 2 is PRIVATE. Any other number becomes UNSUPPORTED_VALUE, which writes back
     * as -1.
     */
    public static ApiCommunityVisible parse(int i) throws IOException {
        switch (i) {
            case 1:
                return PUBLIC;
            case 2:
                return PRIVATE;
            default:
                return UNSUPPORTED_VALUE;
        }
    }

}
