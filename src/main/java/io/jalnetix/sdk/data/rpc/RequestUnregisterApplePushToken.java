/*
 * Describes a request holding one required token string in field 1, answered with ResponseVoid and
 * identified by HEADER 2634 through getHeaderKey. fromBytes hands a blank instance and the bytes
 * to BserParser, and parse fills token from field 1. serialize writes the token back out after
 * checking it is present.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUnregisterApplePushToken extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 2634;
    public static RequestUnregisterApplePushToken fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnregisterApplePushToken(), data);
    }

    private String token;

    public RequestUnregisterApplePushToken(String token) {
        this.token = token;
    }

    public RequestUnregisterApplePushToken() {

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
        // A missing token is rejected with a bare IOException, so no field 1 is emitted for a null
        // value.
        if (this.token == null) {
            throw new IOException();
        }
        writer.writeString(1, this.token);
    }

    @Override
    public String toString() {
        // The token is not printed, so two requests with different tokens give the same text "rpc
        // UnregisterApplePushToken{}".
        String res = "rpc UnregisterApplePushToken{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
