/*
 * Wraps a reply holding a single ballot result object in BSER field 1. fromBytes gives
 * BserParser.parse a blank instance, and parse decodes the result into a fresh ApiBallotResult.
 * serialize writes it back, throwing first when it is null, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBallotResult;

import java.io.IOException;

public class ResponseGetVoteResult extends RpcResponse {

    public static final int HEADER = 0x7d33;
    public static ResponseGetVoteResult fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetVoteResult(), data);
    }

    /**
     * Null until parse fills it, when the no-argument constructor was used.
     */
    private ApiBallotResult result;

    public ResponseGetVoteResult(ApiBallotResult result) {
        this.result = result;
    }

    public ResponseGetVoteResult() {

    }

    public ApiBallotResult getResult() {
        return this.result;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A new ApiBallotResult is passed in as the object that readObject decodes field 1 into.
        this.result = values.readObject(1, new ApiBallotResult());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The result is required: a null value aborts serialize with an IOException and nothing is
        // written for field 1.
        if (this.result == null) {
            throw new IOException();
        }
        writer.write(1, this.result);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        // No part of the result appears in this text.
        res.append("tuple GetVoteResult{");
        res.append("}");
        return res.toString();
    }
}
