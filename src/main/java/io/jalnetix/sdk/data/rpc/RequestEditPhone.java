/*
 * Request with HEADER 34010 carrying the new phone number in field 1 and the verify token in field
 * 2, both as strings. The answer type is ResponseVoid, and fromBytes fills a fresh instance
 * through BserParser.parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Changes the phone number of the current user, confirmed by a verify token.
 */
public class RequestEditPhone extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 34010;

    public static RequestEditPhone fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditPhone(), data);
    }

    private String phone;
    private String verifyToken;

    public RequestEditPhone(String phone, String verifyToken) {
        this.phone = phone;
        this.verifyToken = verifyToken;
    }

    public RequestEditPhone() {

    }

    public String getPhone() {
        return this.phone;
    }

    public String getVerifyToken() {
        return this.verifyToken;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Both fields are read in order with readString, and neither the constructor nor parse
        // checks the format of the phone string.
        this.phone = values.readString(1);
        this.verifyToken = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both strings are required. A null phone throws before any write, and a null verifyToken
        // throws after field 1 is already written.
        if (this.phone == null) {
            throw new IOException();
        }
        writer.writeString(1, this.phone);
        if (this.verifyToken == null) {
            throw new IOException();
        }
        writer.writeString(2, this.verifyToken);
    }

    @Override
    public String toString() {
        String res = "rpc EditPhone{";
        res += "phone=" + this.phone;
        res += ", verifyToken=" + this.verifyToken;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
