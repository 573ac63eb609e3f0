/*
 * Sends a QR code string as an RPC request whose reply type is ResponseScanQr. The string is the
 * only field: serialize writes it as tag 1 and parse reads it from tag 1. fromBytes uses the empty
 * constructor plus parse to decode bytes.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestScanQr extends RpcRequest2<ResponseScanQr> {

    public static final int HEADER = 0x756c;

    private java.lang.String qrcode;

    public static RequestScanQr fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestScanQr(), data);
    }

    public RequestScanQr(java.lang.String qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Used by fromBytes; qrcode is null until parse runs.
     */
    public RequestScanQr() {
    }

    public java.lang.String getQrcode() {
        return this.qrcode;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.qrcode = reader.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null qrcode throws IOException, while an empty string passes this check and is
        // written.
        if (this.qrcode == null) {
            throw new IOException();
        }
        writer.writeString(1, this.qrcode);
    }

    @Override
    public String toString() {
        String res = "rpc ScanQr{";
        res += "qrcode=" + this.qrcode;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
