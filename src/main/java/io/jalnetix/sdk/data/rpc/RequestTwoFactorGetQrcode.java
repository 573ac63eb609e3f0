/*
 * Holds a transaction hash plus a requested width and height for a request paired with
 * ResponseTwoFactorGetQrcode. parse and serialize map these to Bser fields 1, 2 and 3, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

//获取二维码 30046
public class RequestTwoFactorGetQrcode extends RpcRequest2<ResponseTwoFactorGetQrcode> {
    public static final int HEADER = 0x755e;

    public static RequestTwoFactorGetQrcode fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestTwoFactorGetQrcode(), data);
    }

    private String transactionHash;

    /**
     * width and height are plain ints with no range check here; both default to 0 when the no-arg
     * constructor is used.
     */
    private int width;

    private int height;

    public RequestTwoFactorGetQrcode(String transactionHash, int width, int height) {
        this.transactionHash = transactionHash;
        this.width = width;
        this.height = height;
    }

    public RequestTwoFactorGetQrcode() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.getString(1);
        this.width = values.getInt(2);
        this.height = values.getInt(3);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the hash is required: a null hash throws before any field is written, while the two
        // ints are written in every case.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.writeString(1, this.transactionHash);
        writer.writeInt(2, this.width);
        writer.writeInt(3, this.height);

    }


    @Override
    public String toString() {
        // The text contains the request name only; none of the three values appears in it.
        String res = "rpc TwoFactorGetQrcode{"

                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
