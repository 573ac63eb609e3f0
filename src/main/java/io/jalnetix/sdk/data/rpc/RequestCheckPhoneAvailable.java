/*
 * Asks whether a phone number is available and expects a ResponseBool in reply. The phone string
 * is the only field, stored under tag 1 and required in both directions.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCheckPhoneAvailable extends RpcRequest2<ResponseBool> {
    public static final int HEADER = 34040;

    public static RequestCheckPhoneAvailable fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCheckPhoneAvailable(), data);
    }

    private String phone;

    /**
     * The phone must be non-null before serialize is called, or serialize throws.
     */
    public RequestCheckPhoneAvailable(String phone) {
        this.phone = phone;
    }

    public RequestCheckPhoneAvailable() {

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
        // Throws IOException before anything is written, because tag 1 is mandatory and parse
        // reads it with readString.
        if (this.phone == null) {
            throw new IOException();
        }
        writer.writeString(1, this.phone);
    }

    @Override
    public String toString() {
        String res = "rpc CheckPhoneAvailable{";
        res += "phone=" + this.phone;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
