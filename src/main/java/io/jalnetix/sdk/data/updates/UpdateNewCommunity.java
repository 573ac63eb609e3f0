/*
 * Holds a required ApiCommunity in field 1 and an optional string, parentComm, in field 2.
 * fromBytes passes an empty instance and the bytes to BserParser.parse, and parse fills both
 * fields, using optString for the optional one. serialize mirrors this: field 1 must be present
 * and field 2 is written only when set, so a null parentComm round-trips as an absent field.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class UpdateNewCommunity extends MtprotoUpdate {
    public static final int HEADER = 0x7A1C;

    public static UpdateNewCommunity fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateNewCommunity(), data);
    }

    private ApiCommunity newComm;
    private String parentComm;

    public UpdateNewCommunity(ApiCommunity newComm, String parentComm) {
        this.newComm = newComm;
        this.parentComm = parentComm;
    }

    public UpdateNewCommunity() {

    }

    public ApiCommunity getNewComm() {
        return this.newComm;
    }

    public String getParentComm() {
        return this.parentComm;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.newComm = values.getObj(1, new ApiCommunity());
        // optString is used because field 2 may be missing from the encoded data, and a missing
        // field must not fail the read.
        this.parentComm = values.optString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null newComm throws IOException before any field is written.
        if (this.newComm == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.newComm);
        // Skipping the write keeps field 2 absent instead of failing, which matches the optString
        // read in parse.
        if (this.parentComm != null) {
            writer.writeString(2, this.parentComm);
        }
    }

    @Override
    public String toString() {
        String res = "update NewCommunity{";
        res += "newComm=" + this.newComm;
        res += ", parentComm=" + this.parentComm;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
