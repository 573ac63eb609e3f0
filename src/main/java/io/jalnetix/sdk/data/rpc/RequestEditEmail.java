/*
 * Carries an RPC request, answered by a ResponseVoid, with an email string in BSER field 1 and a
 * code string in field 2. Both are required: parse uses readRequiredString for each, and serialize
 * throws a bare IOException when either is null. fromBytes builds an empty instance and fills it
 * through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestEditEmail extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x84e4;
    public static RequestEditEmail fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditEmail(), data);
    }

    private String email;
    private String code;

    public RequestEditEmail(String email, String code) {
        this.email = email;
        this.code = code;
    }

    public RequestEditEmail() {

    }

    public String getEmail() {
        return this.email;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.email  = values.readRequiredString(1);
        this.code  = values.readRequiredString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The email is checked before anything is written; the code is checked only after field 1
        // has been written.
        if (this.email == null) {
            throw new IOException();
        }
        writer.writeString(1, this.email);
        if (this.code == null) {
            throw new IOException();
        }
        writer.writeString(2, this.code);
    }

    @Override
    public String toString() {
        String res = "rpc EditEmail{";
        // Both the email and the code are printed as plain text.
        res += "email=" + this.email;
        res += ", code=" + this.code;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
