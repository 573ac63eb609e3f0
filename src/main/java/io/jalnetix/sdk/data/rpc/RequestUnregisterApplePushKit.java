/*
 * Describes the same shape as the other unregister requests: one required token in field 1, a
 * ResponseVoid reply, and its own HEADER 2633 returned by getHeaderKey. fromBytes gives BserParser
 * a blank instance plus the bytes, and parse reads field 1 into token. serialize writes token back
 * after a null check.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUnregisterApplePushKit extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 2633;
    public static RequestUnregisterApplePushKit fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnregisterApplePushKit(), data);
    }

    private String token;

    public RequestUnregisterApplePushKit(String token) {
        this.token = token;
    }

    public RequestUnregisterApplePushKit() {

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
        // A null token stops serialization with an IOException carrying no message, before field 1
        // is written.
        if (this.token == null) {
            throw new IOException();
        }
        writer.writeString(1, this.token);
    }

    @Override
    public String toString() {
        // Only the request name is printed and the token is left out, so every instance renders as
        // "rpc UnregisterApplePushKit{}".
        String res = "rpc UnregisterApplePushKit{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
