/*
 * Sends a QR code string as BSER field 1 and expects a ResponseVoid. Decoding goes through
 * fromBytes, which parses into an empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 二维码验证
 */
public class RequestValidateQR extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 30070;
    public static RequestValidateQR fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestValidateQR(), data);
    }

    /**
     * Stays null until the constructor or parse sets it, and serialize refuses a null value with
     * IOException.
     */
    private String qrcode;


    public RequestValidateQR(String qrcode) {
        this.qrcode = qrcode;
    }

    public RequestValidateQR() {

    }

    public String getQrcode() {
        return this.qrcode;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.qrcode = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.qrcode == null) {
            throw new IOException();
        }
        writer.write(1, this.qrcode);
    }

    @Override
    public String toString() {
        String res = "rpc ValidateQR{";
        // The QR string itself appears in the text, unlike the hash-based validation requests,
        // which print no fields.
        res += "qrcode=" + this.qrcode;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
