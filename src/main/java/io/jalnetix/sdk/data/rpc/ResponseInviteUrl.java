/*
 * Wraps one URL string as the body of an RPC response, under BSER field 1. fromBytes decodes by
 * handing a fresh empty instance to BserParser.parse. parse reads the string with getString(1) and
 * serialize writes it with writeString(1), so both use the same field number.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseInviteUrl extends RpcResponse {
    public static final int HEADER = 0xb2;

    public static ResponseInviteUrl fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseInviteUrl(), data);
    }

    private String url;

    public ResponseInviteUrl(String url) {
        this.url = url;
    }

    public ResponseInviteUrl() {

    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.url = reader.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The URL is required on output. An instance built with the no-argument constructor and
        // never parsed has a null url and fails here with IOException.
        if (this.url == null) {
            throw new IOException();
        }
        writer.writeString(1, this.url);
    }

    @Override
    public String toString() {
        String res = "response InviteUrl{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
