/*
 * Carries an RPC request, answered by a ResponseSeq, made of three strings: a key in BSER field 1,
 * a community id in field 2 and a value in field 3. The key and community id are required both
 * ways, while the value is optional. fromBytes creates an empty instance and fills it through
 * parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestEditCommunityParameter extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x8ca0;
    public static RequestEditCommunityParameter fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditCommunityParameter(), data);
    }

    private String key;
    private String commId;
    private String value;

    public RequestEditCommunityParameter(String key, String commId,
                                         String value) {
        this.key = key;
        this.commId = commId;
        this.value = value;
    }

    public RequestEditCommunityParameter() {

    }

    public String getKey() {
        return this.key;
    }

    public String getCommId() {
        return this.commId;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Key and community id go through readRequiredString, so a message missing either one does
        // not parse.
        this.key  = values.readRequiredString(1);
        this.commId  = values.readRequiredString(2);
        // The value is read as optional, so field 3 may be absent from the message.
        this.value  = values.readString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Key is checked first and community id second, so with a null community id field 1 has
        // already been written when the IOException is thrown.
        if (this.key == null) {
            throw new IOException();
        }
        writer.writeString(1, this.key);
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(2, this.commId);
        // A null value leaves out field 3 instead of failing, matching the optional read in parse.
        if (this.value != null) {
            writer.writeString(3, this.value);
        }
    }

    @Override
    public String toString() {
        String res = "rpc EditCommunityParameter{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
