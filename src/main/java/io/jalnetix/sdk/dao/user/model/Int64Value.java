/*
 * Wraps one long under header 3 and copies it to and from ApiInt64Value through the static
 * converters that RawValue picks by header.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiInt64Value;

public class Int64Value extends RawValue {

    private long value;

    /**
     * Leaves value at 0.
     */
    public Int64Value() {
        setHeader(3);
    }

    public Int64Value(long value) {
        super();
        setHeader(3);
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public static Int64Value fromApi(ApiInt64Value rawValue) {
        return new Int64Value(rawValue.getValue());
    }

    public static ApiInt64Value toApi(Int64Value rawValue) {
        return new ApiInt64Value(rawValue.getValue());
    }
}
