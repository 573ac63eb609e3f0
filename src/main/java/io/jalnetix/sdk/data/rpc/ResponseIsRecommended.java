/*
 * Holds one ApiMapValue as the body of an RPC response, under BSER field 1. fromBytes runs a fresh
 * empty instance through BserParser.parse. parse passes a new ApiMapValue to reader.getObj for
 * field 1 and keeps what it returns, and serialize writes the value back under field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMapValue;

import java.io.IOException;

public class ResponseIsRecommended extends RpcResponse {
    public static final int HEADER = 0x7dce;

    public static ResponseIsRecommended fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseIsRecommended(), data);
    }

    private ApiMapValue recommended;

    public ResponseIsRecommended(ApiMapValue recommended) {
        this.recommended = recommended;
    }

    public ResponseIsRecommended() {

    }

    public ApiMapValue getRecommended() {
        return this.recommended;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.recommended = reader.getObj(1, new ApiMapValue());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Writing needs a value. A null recommended, left by the no-argument constructor until
        // parse runs, makes serialize throw IOException.
        if (this.recommended == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.recommended);
    }

    @Override
    public String toString() {
        String res = "tuple IsRecommended{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
