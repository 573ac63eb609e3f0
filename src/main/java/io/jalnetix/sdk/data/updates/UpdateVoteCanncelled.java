/*
 * Carries the cancellation of a vote on a ballot as a tagged binary update, with the ballot id as
 * a string under tag 1 and an int oper under tag 2. parse and serialize use those tags, and
 * fromBytes fills an instance from the no-argument constructor through BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateVoteCanncelled extends MtprotoUpdate {
    public static UpdateVoteCanncelled fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateVoteCanncelled(), data);
    }

    public static final int HEADER = 0x7d82;

    private String ballotId;
    private int oper;

    public UpdateVoteCanncelled(String ballotId, int oper) {
        this.ballotId = ballotId;
        this.oper = oper;
    }

    public UpdateVoteCanncelled() {

    }

    public String getBallotId() {
        return this.ballotId;
    }

    public int getOper() {
        return this.oper;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // ballotId is read with getString because serialize never writes an update without it.
        this.ballotId = values.getString(1);
        this.oper = values.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Checked before anything is written, so a null ballotId fails with an IOException and
        // nothing reaches the writer.
        if (this.ballotId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.ballotId);
        writer.writeInt(2, this.oper);
    }

    @Override
    public String toString() {
        String res = "update VoteCanncelled{";
        res += "ballotId=" + this.ballotId;
        res += ", oper=" + this.oper;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
