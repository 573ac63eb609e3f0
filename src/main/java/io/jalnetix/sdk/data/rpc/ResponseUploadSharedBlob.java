/*
 * Reply type with no fields: parse and serialize are empty, so all an instance carries is the key
 * getHeaderKey returns.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply to a shared blob upload; the client reads nothing from it.
 */
public class ResponseUploadSharedBlob extends RpcResponse {

    public static final int HEADER = 2661;

    /**
     * Goes through BserParser like the other replies, but the result holds no state because parse
     * reads nothing.
     */
    public static ResponseUploadSharedBlob fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseUploadSharedBlob(), data);
    }

    public ResponseUploadSharedBlob() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    /**
     * Adds no fields to the writer.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "tuple UploadSharedBlob{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
