/*
 * Carries a registration call, typed with ResponseVoid, that holds an int apnsKey and a token
 * string. apnsKey goes under BSER tag 1 and token under tag 2 in both parse and serialize.
 * fromBytes rebuilds an instance from raw bytes, and getHeaderKey returns the message type
 * constant.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRegisterApplePushKit extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0xa10;
    public static RequestRegisterApplePushKit fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRegisterApplePushKit(), data);
    }

    private int apnsKey;
    private String token;

    public RequestRegisterApplePushKit(int apnsKey, String token) {
        this.apnsKey = apnsKey;
        this.token = token;
    }

    public RequestRegisterApplePushKit() {

    }

    public int getApnsKey() {
        return this.apnsKey;
    }

    public String getToken() {
        return this.token;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.apnsKey = values.readInt(1);
        this.token = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // apnsKey is written first without a check because an int cannot be null, so a missing
        // token throws only after tag 1 has been written.
        writer.write(1, this.apnsKey);
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(2, this.token);
    }

    @Override
    public String toString() {
        String res = "rpc RegisterApplePushKit{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
