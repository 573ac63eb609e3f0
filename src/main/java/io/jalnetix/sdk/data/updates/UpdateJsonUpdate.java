/*
 * Delivers a JSON payload tagged with a message type string, plus an optional header map, as a
 * BSER update. Both strings are required, and serialize throws IOException when either is null.
 * The header map at field 3 may be missing: parse reads it as optional, and serialize leaves it
 * out when it is null.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMapValue;

import java.io.IOException;

/**
 * json update
 */
public class UpdateJsonUpdate extends MtprotoUpdate {

    public static final int HEADER = 0x95;
    private String msgType;
    private String json;
    /**
     * Optional value; serialize writes field 3 only when this is non-null.
     */
    private ApiMapValue headersOpt;

    public static UpdateJsonUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateJsonUpdate(), data);
    }

    public UpdateJsonUpdate(String msgType, String json, ApiMapValue headersOpt) {
        this.msgType = msgType;
        this.json = json;
        this.headersOpt = headersOpt;
    }

    public UpdateJsonUpdate() {

    }

    public String getMsgType() {
        return this.msgType;
    }

    public String getJson() {
        return this.json;
    }

    public ApiMapValue getHeadersOpt() {
        return this.headersOpt;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.msgType = reader.readString(1);
        this.json = reader.readString(2);
        // The optional read lets a message without field 3 still parse, which matches serialize
        // leaving that field out when headersOpt is null.
        this.headersOpt = reader.readOptionalMessage(3, new ApiMapValue());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // msgType is checked before json, and each failure is an IOException with no message;
        // headersOpt never causes a failure.
        if (this.msgType == null) {
            throw new IOException();
        }
        writer.writeString(1, this.msgType);
        if (this.json == null) {
            throw new IOException();
        }
        writer.writeString(2, this.json);
        if (this.headersOpt != null) {
            writer.writeMessage(3, this.headersOpt);
        }
    }

    @Override
    public String toString() {
        String res = "update JsonUpdate{";
        res += "msgType=" + this.msgType;
        res += ", json=" + this.json;
        res += ", headersOpt=" + this.headersOpt;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
