/*
 * Enum with a single constant: parse returns UNSUPPORTED_VALUE for every code, and getValue then
 * gives -1.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Type of a stored file. No value is named by the client; every value reads as UNSUPPORTED_VALUE.
 */
public enum ApiFileType {

    UNSUPPORTED_VALUE(-1);

    private int value;

    ApiFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code maps to UNSUPPORTED_VALUE instead of failing.
     */
    public static ApiFileType parse(int value) throws IOException {
        // Every code, 0 or 1 included, reaches default because no case is listed.
        switch (value) {
            default:
                return ApiFileType.UNSUPPORTED_VALUE;
        }
    }
}
