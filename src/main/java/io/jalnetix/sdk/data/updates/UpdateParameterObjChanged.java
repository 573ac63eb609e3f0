/*
 * Wraps one ApiParameter as object field 1. fromBytes passes an empty instance and the bytes to
 * BserParser.parse, and parse reads the parameter into a fresh ApiParameter. serialize writes it
 * back, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiParameter;

import java.io.IOException;

public class UpdateParameterObjChanged extends MtprotoUpdate {
    public static final int HEADER = 0x8CCD;

    public static UpdateParameterObjChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateParameterObjChanged(), data);
    }

    private ApiParameter param;

    public UpdateParameterObjChanged(ApiParameter param) {
        this.param = param;
    }

    /**
     * No-arg constructor used for decoding; param is null until parse assigns it.
     */
    public UpdateParameterObjChanged() {

    }

    public ApiParameter getParam() {
        return this.param;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.param = values.getObj(1, new ApiParameter());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // param is required: a null value throws IOException and nothing is written.
        if (this.param == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.param);
    }

    @Override
    public String toString() {
        // The text form shows only the type name.
        String res = "update ParameterObjChanged{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
