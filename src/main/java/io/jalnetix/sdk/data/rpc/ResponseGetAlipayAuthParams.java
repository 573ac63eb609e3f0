/*
 * Wraps a parameter string as a required field with id 1. fromBytes passes a blank instance and
 * the bytes to BserParser.parse, and parse and serialize both use id 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseGetAlipayAuthParams extends RpcResponse {
    public static final int HEADER = 35601;

    public static ResponseGetAlipayAuthParams fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAlipayAuthParams(), data);
    }

    private String params;

    public ResponseGetAlipayAuthParams(String params) {
        this.params = params;
    }

    /**
     * Empty so fromBytes can create the object before parse fills params.
     */
    public ResponseGetAlipayAuthParams() {

    }

    public String getParams() {
        return this.params;
    }

    /**
     * Uses readString rather than an optional reader, so field 1 is treated as required on read.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.params = values.readString(1);
    }

    /**
     * A null params throws IOException instead of writing anything, mirroring the required read.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.params == null) {
            throw new IOException();
        }
        writer.write(1, this.params);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetAlipayAuthParams{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
