/*
 * Enum for search content types with only UNSUPPORTED_VALUE: parse returns it for any code, and
 * getValue gives -1.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Content type of a peer search condition. No value is named by the client; every value reads as
 * UNSUPPORTED_VALUE.
 */
public enum ApiSearchContentType {

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiSearchContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiSearchContentType parse(int value) throws IOException {
        // Every code, for example 2, reaches default because no case is listed, so the code that
        // was read is not kept.
        switch (value) {
            default:
                return ApiSearchContentType.UNSUPPORTED_VALUE;
        }
    }
}
