package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiRawValueUnsupported;

/**
 * Stands for header codes this model does not know. Header 0 and no stored data. The API value
 * passed in is ignored, so toApi gives an unsupported API value with an empty body.
 */
public class RawValueUnsupported extends RawValue {

    public RawValueUnsupported() {
        this.setHeader(0);
    }

    public RawValueUnsupported(ApiRawValueUnsupported valueUnsupported) {
        this.setHeader(0);
    }

    @Override
    public ApiRawValueUnsupported toApi() {
        return new ApiRawValueUnsupported(getHeader(), new byte[0]);
    }
}
