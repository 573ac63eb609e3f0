/*
 * Asks for the result of one ballot, passing along a boolean named total. parse and serialize
 * share one layout: ballotId under tag 1 and the flag under tag 2. fromBytes builds an instance
 * from bytes through parse, and getHeaderKey supplies HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetVoteResult extends RpcRequest2<ResponseGetVoteResult> {
    public static final int HEADER = 0x7d32;
    private String ballotId;
    private boolean total;

    public static RequestGetVoteResult fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetVoteResult(), data);
    }

    public RequestGetVoteResult(String ballotId, boolean total) {
        this.ballotId = ballotId;
        this.total = total;
    }

    public RequestGetVoteResult() {

    }

    public String getBallotId() {
        return this.ballotId;
    }

    public boolean total() {
        return this.total;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.ballotId = values.readString(1);
        // The flag is a primitive, so it is always written and read; it has no absent state.
        this.total = values.readBool(2);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // ballotId is required: null aborts serialize with IOException before tag 1 is written.
        if (this.ballotId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.ballotId);
        writer.writeBool(2, this.total);
    }

    @Override
    public String toString() {
        String res = "rpc GetVoteResult{";
        res += "ballotId=" + this.ballotId;
        res += ", total=" + this.total;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
