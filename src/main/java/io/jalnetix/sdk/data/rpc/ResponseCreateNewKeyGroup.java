/*
 * Holds the integer id returned when a key group is created, kept in Bser field 1. fromBytes and
 * parse read it, and serialize writes it back. Because the id is a primitive int, serialize has no
 * null case and never throws for a missing value.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseCreateNewKeyGroup extends RpcResponse {
    public static final int HEADER = 0xa32;
    public static ResponseCreateNewKeyGroup fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCreateNewKeyGroup(), data);
    }

    private int keyGroupId;

    public ResponseCreateNewKeyGroup(int keyGroupId) {
        this.keyGroupId = keyGroupId;
    }

    /**
     * The no-argument form leaves keyGroupId at 0 until parse fills it.
     */
    public ResponseCreateNewKeyGroup() {

    }

    public int getKeyGroupId() {
        return this.keyGroupId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // getInt reads field 1, the only field this response uses.
        this.keyGroupId = reader.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.keyGroupId);
    }

    @Override
    public String toString() {
        // The id is not included in this text.
        String res = "tuple CreateNewKeyGroup{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
