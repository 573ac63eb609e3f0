/*
 * Carries one ballot ID string for a request paired with ResponseSeqDate; parse reads it from Bser
 * field 1, serialize writes it back there, and getHeaderKey reports HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUndoVote extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x7d96;

    /**
     * Builds the request from bytes by handing a fresh no-arg instance and the data to
     * BserParser.parse.
     */
    public static RequestUndoVote fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUndoVote(), data);
    }

    private String ballotId;

    public RequestUndoVote(String ballotId) {
        this.ballotId = ballotId;
    }

    public RequestUndoVote() {

    }

    public String getBallotId() {
        return this.ballotId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.ballotId = values.getString(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The ballot ID is required: a null value throws an IOException and nothing is written.
        if (this.ballotId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.ballotId);

    }

    @Override
    public String toString() {
        String res = "rpc UndoVote{"
                + "ballotId=" + this.ballotId
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
