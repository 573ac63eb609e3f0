/*
 * Carries a request to refresh an SMS login captcha, answered with ResponseRefreshSmsLoginCaptcha,
 * made of a transaction hash plus width and height ints. The three values map to BSER tags 1, 2
 * and 3 in both parse and serialize. fromBytes rebuilds an instance from bytes through the empty
 * constructor, and getHeaderKey returns the message type constant.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRefreshSmsLoginCaptcha extends RpcRequest2<ResponseRefreshSmsLoginCaptcha> {
    public static final int HEADER = 0x7562;
    public static RequestRefreshSmsLoginCaptcha fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRefreshSmsLoginCaptcha(), data);
    }

    private String transactionHash;
    private int width;
    private int height;

    public RequestRefreshSmsLoginCaptcha(String transactionHash, int width, int height) {
        this.transactionHash = transactionHash;
        this.width = width;
        this.height = height;
    }

    public RequestRefreshSmsLoginCaptcha() {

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

    /**
     * Reads the tags with the same numbering that serialize uses to write them.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.readString(1);
        this.width = values.readInt(2);
        this.height = values.readInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the hash is checked. Width and height are primitives, so zero or negative values
        // pass and are written as given.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
        writer.write(2, this.width);
        writer.write(3, this.height);
    }

    @Override
    public String toString() {
        String res = "rpc RefreshSmsLoginCaptcha{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
