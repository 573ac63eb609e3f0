/*
 * Sends one email string as BSER field 1 and expects a ResponseVoid. fromBytes decodes it into an
 * empty instance through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestVerifyEmail extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 34050;
    public static RequestVerifyEmail fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestVerifyEmail(), data);
    }

    /**
     * Required. serialize throws IOException when it is null, which is the case for a no-arg
     * instance until parse runs.
     */
    private String email;


    public RequestVerifyEmail(String email) {
        this.email = email;
    }

    public RequestVerifyEmail() {

    }

    public String getEmail() {
        return this.email;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.email = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.email == null) {
            throw new IOException();
        }
        writer.write(1, this.email);
    }

    @Override
    public String toString() {
        String res = "rpc VerifyEmail{";
        // The email is included as it is, and it prints as null if it was never set.
        res += "email=" + this.email;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
