/*
 * Single-field request for a ResponseGetFileUploadUrl reply: expectedSize travels as int field 1
 * in both serialize and parse. fromBytes rebuilds an instance from bytes through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Prepares an upload of the given size; the reply carries its upload key.
 */
public class RequestGetFileUploadUrl extends RpcRequest2<ResponseGetFileUploadUrl> {

    public static final int HEADER = 97;

    public static RequestGetFileUploadUrl fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetFileUploadUrl(), data);
    }

    private int expectedSize;

    public RequestGetFileUploadUrl(int expectedSize) {
        this.expectedSize = expectedSize;
    }

    public RequestGetFileUploadUrl() {

    }

    public int getExpectedSize() {
        return this.expectedSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // An int cannot be null, so serialize always writes field 1 and parse reads it with the
        // plain reader. Both methods must keep using field number 1 together.
        this.expectedSize = values.readInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.expectedSize);
    }

    @Override
    public String toString() {
        String res = "rpc GetFileUploadUrl{";
        res += "expectedSize=" + this.expectedSize;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
