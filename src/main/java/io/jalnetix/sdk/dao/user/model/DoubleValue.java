/*
 * Wraps one double under header 4 and copies it to and from ApiDoubleValue through the static
 * converters that RawValue picks by header.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiDoubleValue;

public class DoubleValue extends RawValue {

    private double value;

    /**
     * Leaves value at 0.0.
     */
    public DoubleValue() {
        setHeader(4);
    }

    public DoubleValue(double value) {
        super();
        setHeader(4);
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public static DoubleValue fromApi(ApiDoubleValue rawValue) {
        return new DoubleValue(rawValue.getValue());
    }

    public static ApiDoubleValue toApi(DoubleValue rawValue) {
        return new ApiDoubleValue(rawValue.getValue());
    }
}
