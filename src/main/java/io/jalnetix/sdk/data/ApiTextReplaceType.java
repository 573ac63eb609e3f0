/*
 * Maps the wire codes 1 to 6 of a replaced text piece to constants and back. getValue gives the
 * code to write, and parse turns a code that was read into a constant.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * What a replaced piece of a text message stands for.
 */
public enum ApiTextReplaceType {

    EMOJI(0x01),

    MENTION(0x02),

    IMAGE(0x03),

    LINK(0x04),

    TAG(0x05),

    TOPIC(0x06),

    /**
     * Returned for any code that parse does not know. Its own value -1 also falls to the default
     * branch, so writing it and reading it back gives UNSUPPORTED_VALUE again.
     */
    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiTextReplaceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiTextReplaceType parse(int value) throws IOException {
        switch (value) {
            case 0x01:
                return ApiTextReplaceType.EMOJI;
            case 0x02:
                return ApiTextReplaceType.MENTION;
            case 0x03:
                return ApiTextReplaceType.IMAGE;
            case 0x04:
                return ApiTextReplaceType.LINK;
            case 0x05:
                return ApiTextReplaceType.TAG;
            case 0x06:
                return ApiTextReplaceType.TOPIC;
            default:
                return ApiTextReplaceType.UNSUPPORTED_VALUE;
        }
    }
}
