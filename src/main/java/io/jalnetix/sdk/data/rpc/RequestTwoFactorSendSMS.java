/*
 * Pairs a required transaction hash with an optional phone number in a request whose reply type is
 * ResponseVoid. The hash is Bser field 1 and the phone is field 2; parse and serialize use these
 * same indices, and getHeaderKey reports HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

//发送短信验证码
public class RequestTwoFactorSendSMS extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x7558;

    public static RequestTwoFactorSendSMS fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestTwoFactorSendSMS(), data);
    }

    private String transactionHash;

    private String phone;

    public RequestTwoFactorSendSMS(String transactionHash, String phone) {
        this.transactionHash = transactionHash;
        this.phone = phone;
    }

    public RequestTwoFactorSendSMS() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public String getPhone() {
        return this.phone;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.getString(1);
        // The phone is read with optString to match serialize, which omits field 2 when the phone
        // is null.
        this.phone = values.optString(2);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null hash aborts with an IOException before any field is written; a null phone is
        // allowed and is simply left out.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.writeString(1, this.transactionHash);
        if (this.phone != null) {
            writer.writeString(2, this.phone);
        }

    }

    @Override
    public String toString() {
        String res = "rpc TwoFactorSendSMS{" + "transactionHash=" + this.transactionHash
                + ", phone=" + this.phone
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
