/*
 * Cancels a QR code login by sending the code string at tag 1 and expects a ResponseVoid reply.
 * The code is required for serialize. toString prints no fields at all, so the code never appears
 * in that text.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCancelQRLogin extends RpcRequest2<ResponseVoid>
{
    public static final int HEADER = 30074;
    private String qrcode;
    
    public static RequestCancelQRLogin fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestCancelQRLogin(), data);
    }
    
    public RequestCancelQRLogin(final String qrcode) {
        this.qrcode = qrcode;
    }
    
    public RequestCancelQRLogin() {
    }
    
    public String getQrcode() {
        return this.qrcode;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.qrcode = values.readString(1);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // A null code throws IOException and nothing is written.
        if (this.qrcode == null) {
            throw new IOException();
        }
        writer.writeString(1, this.qrcode);
    }
    
    @Override
    public String toString() {
        String res = "rpc CancelQRLogin{";
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
