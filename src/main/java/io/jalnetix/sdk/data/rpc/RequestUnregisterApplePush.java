/*
 * Describes a request that carries one push token string in field 1 and expects a ResponseVoid
 * reply, with getHeaderKey reporting HEADER 2632. A sender builds it with the token constructor
 * and serializes it. A receiver calls fromBytes, which pairs a blank instance with the bytes for
 * BserParser, and parse reads field 1 back into token.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUnregisterApplePush extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 2632;
    public static RequestUnregisterApplePush fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnregisterApplePush(), data);
    }

    private String token;

    public RequestUnregisterApplePush(String token) {
        this.token = token;
    }

    public RequestUnregisterApplePush() {

    }

    public String getToken() {
        return this.token;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.token = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // token is required: a null token raises an IOException with no message before anything is
        // written, so this method adds nothing to the writer.
        if (this.token == null) {
            throw new IOException();
        }
        writer.writeString(1, this.token);
    }

    @Override
    public String toString() {
        // The token value is printed, so a request built with token "abc" renders as "rpc
        // UnregisterApplePush{token=abc}".
        String res = "rpc UnregisterApplePush{";
        res += "token=" + this.token;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
