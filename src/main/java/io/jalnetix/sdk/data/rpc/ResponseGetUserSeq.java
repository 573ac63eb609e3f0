/*
 * Holds a reply carrying one integer, seq, read from and written to BSER field 1. fromBytes lets
 * BserParser.parse fill a blank instance through parse, and getHeaderKey returns HEADER for
 * matching.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseGetUserSeq extends RpcResponse {

    public static final int HEADER = 0x0093;
    public static ResponseGetUserSeq fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetUserSeq(), data);
    }

    /**
     * Defaults to 0 after the no-argument constructor until parse assigns it.
     */
    private int seq;

    public ResponseGetUserSeq(int seq) {
        this.seq = seq;
    }

    public ResponseGetUserSeq() {

    }

    public int getSeq() {
        return this.seq;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Field 1 is read as an int, so any value in int range fits.
        this.seq = values.readInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Same field number as parse, keeping round trips consistent.
        writer.write(1, this.seq);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("tuple GetUserSeq{");
        res.append("}");
        return res.toString();
    }
}
