/*
 * Carries a required string key in field 1 and an optional string value in field 2. fromBytes
 * passes an empty instance and the bytes to BserParser.parse. parse reads key with getString and
 * value with optString. serialize writes key unconditionally and value only when non-null, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateParameterChanged extends MtprotoUpdate {
    public static final int HEADER = 0x83;

    public static UpdateParameterChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateParameterChanged(), data);
    }

    private String key;
    private String value;

    public UpdateParameterChanged(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public UpdateParameterChanged() {

    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.key = values.getString(1);
        // value may be absent from the encoding, so it is read with optString rather than
        // getString.
        this.value = values.optString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // key must be set: a null key aborts serialization with IOException before anything is
        // written.
        if (this.key == null) {
            throw new IOException();
        }
        writer.writeString(1, this.key);
        // A null value is encoded by omitting field 2, the form that parse accepts through
        // optString.
        if (this.value != null) {
            writer.writeString(2, this.value);
        }
    }

    @Override
    public String toString() {
        String res = "update ParameterChanged{";
        res += "key=" + this.key;
        res += ", value=" + this.value;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
