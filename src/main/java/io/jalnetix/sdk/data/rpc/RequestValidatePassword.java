/*
 * Carries the second sign-in step, and its reply is a ResponseAuth. It holds the transaction hash
 * from the first step as field 1, the password as field 2 and an optional captcha as field 3.
 * serialize checks the two required fields in order and leaves out a null captcha, while parse
 * mirrors this with readOptionalString for field 3.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Second step of a sign-in: the password for the transaction hash of the first step, with a
 * captcha when one was asked for.
 */
public class RequestValidatePassword extends RpcRequest2<ResponseAuth> {

    /**
     * Key that identifies this request type, returned by getHeaderKey.
     */
    public static final int HEADER = 207;

    public static RequestValidatePassword fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestValidatePassword(), data);
    }

    /**
     * The hash returned by the first sign-in step, passed through unchanged.
     */
    private String transactionHash;
    private String password;
    private String captcha;

    public RequestValidatePassword(String transactionHash, String password, String captcha) {
        this.transactionHash = transactionHash;
        this.password = password;
        this.captcha = captcha;
    }

    public RequestValidatePassword() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public String getPassword() {
        return this.password;
    }

    public String getCaptcha() {
        return this.captcha;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.readString(1);
        this.password = values.readString(2);
        // Only the captcha may be absent; fields 1 and 2 are read as required strings.
        this.captcha = values.readOptionalString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null hash fails before anything is written, while a null password fails after field 1
        // has already gone out.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.writeString(1, this.transactionHash);
        if (this.password == null) {
            throw new IOException();
        }
        writer.writeString(2, this.password);
        // A null captcha leaves field 3 out altogether, so parse yields null for it.
        if (this.captcha != null) {
            writer.writeString(3, this.captcha);
        }
    }

    @Override
    public String toString() {
        String res = "rpc ValidatePassword{";
        res += "transactionHash=" + this.transactionHash;
        // Only whether a password is present is logged: a password shows as "<hidden>", and a
        // missing one stays null.
        res += ", password=" + (this.password != null ? "<hidden>" : null);
        res += ", captcha=" + this.captcha;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
