/*
 * Wraps one string, the transaction hash, read from and written to Bser field 1 of a reply.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply with the transaction hash of a phone sign-in.
 */
public class ResponseStartPhoneAuth extends RpcResponse {

    public static final int HEADER = 193;

    /**
     * Parses the bytes into a new instance through BserParser, starting from the no-argument
     * constructor.
     */
    public static ResponseStartPhoneAuth fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseStartPhoneAuth(), data);
    }

    private String transactionHash;

    public ResponseStartPhoneAuth(String transactionHash) {
        this.transactionHash = transactionHash;
    }

    public ResponseStartPhoneAuth() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read as a required string, matching the null check on write.
        this.transactionHash = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null hash is refused with an IOException rather than written, so an instance built
        // with the no-argument constructor and never parsed cannot be serialized.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.writeString(1, this.transactionHash);
    }

    @Override
    public String toString() {
        String res = "tuple StartPhoneAuth{";
        res += "transactionHash=" + this.transactionHash;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
