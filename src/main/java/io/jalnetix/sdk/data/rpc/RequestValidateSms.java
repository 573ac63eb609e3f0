/*
 * Carries a transaction hash, an optional phone, a code and an optional captcha for a request
 * answered with ResponseAuth. parse and serialize use the same field numbers 1 to 4. Fields 1 and
 * 3 are required, while 2 and 4 are read with readOptionalString and written only when they are
 * not null, so an absent optional field comes back as null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestValidateSms extends RpcRequest2<ResponseAuth> {

    public static final int HEADER = 30045;
    public static RequestValidateSms fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestValidateSms(), data);
    }

    private String transactionHash;
    private String phone;
    private String code;
    private String captcha;


    public RequestValidateSms(String transactionHash, String phone,
                              String code, String captcha) {
        this.transactionHash = transactionHash;
        this.phone = phone;
        this.code = code;
        this.captcha = captcha;
    }

    public RequestValidateSms() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getCode() {
        return this.code;
    }

    public String getCaptcha() {
        return this.captcha;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.readString(1);
        // Fields 2 and 4 use readOptionalString, matching serialize, which leaves them out when
        // they are null.
        this.phone = values.readOptionalString(2);
        this.code = values.readString(3);
        this.captcha = values.readOptionalString(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
        // Optional fields are skipped rather than rejected. For example, a null phone with a
        // captcha set writes only fields 1, 3 and 4.
        if (this.phone != null) {
            writer.write(2, this.phone);
        }
        // The code is required. A null here throws after field 1, and possibly field 2, have
        // already been written.
        if (this.code == null) {
            throw new IOException();
        }
        writer.write(3, this.code);
        if (this.captcha != null) {
            writer.write(4, this.captcha);
        }
    }

    @Override
    public String toString() {
        // No field is printed, so the phone, code and captcha stay out of the text.
        String res = "rpc ValidateSms{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
