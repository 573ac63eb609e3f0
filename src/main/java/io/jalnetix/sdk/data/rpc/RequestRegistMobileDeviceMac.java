/*
 * Carries a call that sends a `mac` string, typed with ResponseVoid as its response. The string
 * travels as BSER tag 1 in both parse and serialize. fromBytes rebuilds an instance from bytes,
 * and getHeaderKey returns the message type constant.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRegistMobileDeviceMac extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x9588;
    public static RequestRegistMobileDeviceMac fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRegistMobileDeviceMac(), data);
    }

    private String mac;

    public RequestRegistMobileDeviceMac(String mac) {
        this.mac = mac;
    }

    public RequestRegistMobileDeviceMac() {

    }

    public String getMac() {
        return this.mac;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.mac = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A request without a mac cannot be encoded: serialize throws IOException before writing
        // tag 1.
        if (this.mac == null) {
            throw new IOException();
        }
        writer.write(1, this.mac);
    }

    @Override
    public String toString() {
        String res = "rpc RegistMobileDeviceMac{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
