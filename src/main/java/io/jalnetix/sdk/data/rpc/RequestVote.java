/*
 * Carries a ballot id and a list of ApiVoteResult choices, and the server answers with a
 * ResponseSeq. parse creates one empty ApiVoteResult for each repeated entry of field 2 and hands
 * them to readList to fill. serialize writes the id as field 1 and the list as field 2.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiVoteResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票
 */
public class RequestVote extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 32040;
    public static RequestVote fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestVote(), data);
    }

    private String ballotId;
    /**
     * Unlike ballotId, this field is not null-checked on serialize. getChoices returns the stored
     * list itself, so a caller's later changes to it show up in serialization.
     */
    private List<ApiVoteResult> choices;


    public RequestVote(String ballotId, List<ApiVoteResult> choices) {
        this.ballotId = ballotId;
        this.choices = choices;
    }

    public RequestVote() {

    }

    public String getBallotId() {
        return this.ballotId;
    }

    public List<ApiVoteResult> getChoices() {
        return this.choices;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.ballotId = values.readString(1);
        // readList needs ready-made instances. For example, three entries under field 2 produce
        // three empty ApiVoteResult objects, and each is then filled from one entry.
        List<ApiVoteResult> __choices = new ArrayList<>();
        // The repeated count is read again on every loop test rather than stored once.
        for (int i = 0; i < values.readRepeatedCount(2); i++) {
            __choices.add(new ApiVoteResult());
        }
        this.choices = values.readList(2, __choices);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only ballotId is required, and field 2 goes to writeList without a null check.
        if (this.ballotId == null) {
            throw new IOException();
        }
        writer.write(1, this.ballotId);
        writer.writeList(2, this.choices);
    }

    @Override
    public String toString() {
        String res = "rpc Vote{";
        res += "ballotId=" + this.ballotId;
        res += ", choices=" + this.choices;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
