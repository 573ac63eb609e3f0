/*
 * Carries the reply holding a file's download URL, as required string field 1. parse reads it with
 * readString, serialize throws IOException when it is null, and fromBytes fills an empty instance
 * through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply with the download URL of a file.
 */
public class ResponseGetFileUrl extends RpcResponse {

    public static final int HEADER = 78;

    public static ResponseGetFileUrl fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetFileUrl(), data);
    }

    /**
     * The download address, set by the constructor or by parse.
     */
    private String url;

    public ResponseGetFileUrl(String url) {
        this.url = url;
    }

    public ResponseGetFileUrl() {

    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read as a required string, not an optional one.
        this.url = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null URL means nothing is written and an IOException is thrown.
        if (this.url == null) {
            throw new IOException();
        }
        writer.writeString(1, this.url);
    }

    @Override
    public String toString() {
        String res = "tuple GetFileUrl{";
        res += "url=" + this.url;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
