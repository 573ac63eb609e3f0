/*
 * Carries a second captcha refresh call, answered with ResponseRefreshCaptchaV2, whose only
 * payload is a transaction hash string stored under BSER tag 1. parse and serialize read and write
 * that one tag. fromBytes rebuilds an instance from raw bytes, and getHeaderKey returns the
 * constant that marks the message type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRefreshCaptchaV2 extends RpcRequest2<ResponseRefreshCaptchaV2> {
    public static final int HEADER = 0x7160;
    public static RequestRefreshCaptchaV2 fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRefreshCaptchaV2(), data);
    }

    private String transactionHash;

    public RequestRefreshCaptchaV2(String transactionHash) {
        this.transactionHash = transactionHash;
    }

    public RequestRefreshCaptchaV2() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null hash fails with IOException before anything reaches the writer, since this is the
        // only field.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
    }

    @Override
    public String toString() {
        String res = "rpc RefreshCaptchaV2{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
