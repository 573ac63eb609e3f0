/*
 * Sends one phone string as BSER field 1 and expects a ResponseVoid. fromBytes decodes it into an
 * empty instance through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestVerifyPhone extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 34060;
    public static RequestVerifyPhone fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestVerifyPhone(), data);
    }

    /**
     * Required. serialize throws IOException when it is null, which is the case for a no-arg
     * instance until parse runs.
     */
    private String phone;


    public RequestVerifyPhone(String phone) {
        this.phone = phone;
    }

    public RequestVerifyPhone() {

    }

    public String getPhone() {
        return this.phone;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.phone = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.phone == null) {
            throw new IOException();
        }
        writer.write(1, this.phone);
    }

    @Override
    public String toString() {
        String res = "rpc VerifyPhone{";
        // The phone is included as it is, and it prints as null if it was never set.
        res += "phone=" + this.phone;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
