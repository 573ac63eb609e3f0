/*
 * Describes a request carrying one required token string in field 1 and expecting ResponseVoid,
 * tagged by HEADER 2631 via getHeaderKey. fromBytes passes a blank instance with the bytes to
 * BserParser, and parse reads field 1 into token. serialize emits the token only after confirming
 * it is set.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUnregisterGooglePush extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 2631;
    public static RequestUnregisterGooglePush fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnregisterGooglePush(), data);
    }

    private String token;

    public RequestUnregisterGooglePush(String token) {
        this.token = token;
    }

    public RequestUnregisterGooglePush() {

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
        // A null token ends serialization with an IOException before the writer receives field 1.
        if (this.token == null) {
            throw new IOException();
        }
        writer.writeString(1, this.token);
    }

    @Override
    public String toString() {
        // toString omits the token and always yields "rpc UnregisterGooglePush{}".
        String res = "rpc UnregisterGooglePush{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
