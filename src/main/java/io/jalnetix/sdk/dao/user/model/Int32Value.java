/*
 * Wraps one int under header 2 and copies it to and from ApiInt32Value through the static
 * converters that RawValue picks by header.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiInt32Value;

public class Int32Value extends RawValue {

    private int value;

    /**
     * Leaves value at 0.
     */
    public Int32Value() {
        setHeader(2);
    }

    public Int32Value(int value) {
        super();
        setHeader(2);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Int32Value fromApi(ApiInt32Value rawValue) {
        return new Int32Value(rawValue.getValue());
    }

    public static ApiInt32Value toApi(Int32Value rawValue) {
        return new ApiInt32Value(rawValue.getValue());
    }
}
