/*
 * Closes a vote identified by a ballot id string and expects a ResponseVoid in reply. The id is
 * the only field, under tag 1, and it is required both when reading and when writing.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCloseVote extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 32060;

    public static RequestCloseVote fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCloseVote(), data);
    }

    private String ballotId;

    /**
     * Pass a non-null ballot id, because serialize throws IOException on null.
     */
    public RequestCloseVote(String ballotId) {
        this.ballotId = ballotId;
    }

    public RequestCloseVote() {

    }

    public String getBallotId() {
        return this.ballotId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.ballotId = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null ballot id ends serialization with an IOException before tag 1 is written.
        if (this.ballotId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.ballotId);
    }

    @Override
    public String toString() {
        String res = "rpc CloseVote{";
        res += "ballotId=" + this.ballotId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
