/*
 * Carries a registration call, typed with ResponseVoid, made of three strings: a token, an app id
 * and a client brand. They map to BSER tags 1, 2 and 3 in both parse and serialize, and all three
 * are required for encoding. fromBytes rebuilds an instance from raw bytes through the empty
 * constructor, and getHeaderKey returns the message type constant.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRegisterJalnetixPush extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0xa0f;
    public static RequestRegisterJalnetixPush fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRegisterJalnetixPush(), data);
    }

    private String token;
    /**
     * This app id is a string, unlike the int app id in RequestRefreshCaptcha, and it is read and
     * written as a string.
     */
    private String appId;
    private String clientBrand;

    public RequestRegisterJalnetixPush(String token, String appId, String clientBrand) {
        this.token = token;
        this.appId = appId;
        this.clientBrand = clientBrand;
    }

    public RequestRegisterJalnetixPush() {

    }

    public String getToken() {
        return this.token;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getClientBrand() {
        return this.clientBrand;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.token = values.readString(1);
        this.appId = values.readString(2);
        this.clientBrand = values.readString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The checks run field by field, so a null clientBrand, for example, throws only after
        // tags 1 and 2 are already in the writer.
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(1, this.token);
        if (this.appId == null) {
            throw new IOException();
        }
        writer.write(2, this.appId);
        if (this.clientBrand == null) {
            throw new IOException();
        }
        writer.write(3, this.clientBrand);
    }

    @Override
    public String toString() {
        String res = "rpc RegisterJalnetixPush{";
        res += "token=" + this.token;
        res += ", appId=" + this.appId;
        res += ", clientBrand=" + this.clientBrand;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
