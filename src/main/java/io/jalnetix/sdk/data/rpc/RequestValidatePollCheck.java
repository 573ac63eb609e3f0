/*
 * Wraps a single transaction hash as BSER field 1 for a request answered with ResponseAuth.
 * fromBytes decodes it through parse, and serialize writes it back.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestValidatePollCheck extends RpcRequest2<ResponseAuth> {

    public static final int HEADER = 30080;
    public static RequestValidatePollCheck fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestValidatePollCheck(), data);
    }

    /**
     * Required on serialize. It stays null on an instance from the no-arg constructor until parse
     * sets it.
     */
    private String transactionHash;


    public RequestValidatePollCheck(String transactionHash) {
        this.transactionHash = transactionHash;
    }

    public RequestValidatePollCheck() {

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
        // A null hash throws IOException before anything is written, so no request goes out
        // without field 1.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
    }

    @Override
    public String toString() {
        // No fields are printed, so the hash is left out of the text.
        String res = "rpc ValidatePollCheck{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
