/*
 * Asks whether an email address is available, sending it at tag 1 and expecting a ResponseBool
 * reply. fromBytes runs parse on a blank instance, and serialize throws IOException when the email
 * is null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCheckEmailAvailable extends RpcRequest2<ResponseBool>
{
    public static final int HEADER = 34030;
    private String email;
    
    public static RequestCheckEmailAvailable fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestCheckEmailAvailable(), data);
    }
    
    public RequestCheckEmailAvailable(final String email) {
        this.email = email;
    }
    
    public RequestCheckEmailAvailable() {
    }
    
    public String getEmail() {
        return this.email;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.email = values.readString(1);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        if (this.email == null) {
            throw new IOException();
        }
        writer.writeString(1, this.email);
    }
    
    @Override
    public String toString() {
        String res = "rpc CheckEmailAvailable{";
        // Unlike the password request, this request prints its email exactly as stored.
        res = res + "email=" + this.email;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
