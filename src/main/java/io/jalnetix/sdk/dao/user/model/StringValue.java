package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiStringValue;

/**
 * Holds text. Header 1 must match the case that RawValue.fromApi and toApi use for this class.
 */
public class StringValue extends RawValue {

    private String text;

    public StringValue() {
        setHeader(1);
    }

    public StringValue(String text) {
        super();
        setHeader(1);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static StringValue fromApi(ApiStringValue rawValue) {
        return new StringValue(rawValue.getText());
    }

    public static ApiStringValue toApi(StringValue rawValue) {
        return new ApiStringValue(rawValue.getText());
    }
}
