/*
 * Carries a ballot-deleted update, made of a ballot id and an int oper, encoded as BSER fields 1
 * and 2. fromBytes parses into a fresh empty instance, serialize refuses an instance whose id is
 * null, and getHeaderKey supplies the type key.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateVoteDeleted extends MtprotoUpdate {

    public static final int HEADER = 0x7d46;

    public static UpdateVoteDeleted fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateVoteDeleted(), data);
    }

    private String ballotId;

    /**
     * Read and written as field 2; no meaning is given to its values here.
     */
    private int oper;

    public UpdateVoteDeleted(String ballotId, int oper){

        this.ballotId = ballotId;

        this.oper = oper;

    }

    public UpdateVoteDeleted(){

    }

    public String getBallotId() {

        return this.ballotId;

    }

    public int getOper() {

        return this.oper;

    }

    @Override
    public void parse(BserReader reader) throws IOException {

        this.ballotId = reader.readString(1);

        this.oper = reader.readInt(2);

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        // The check comes before field 1 is written, so a null id never produces a partial
        // message.
        if (this.ballotId == null) {

            throw new IOException();

        }

        writer.writeString(1, this.ballotId);

        writer.writeInt(2, this.oper);

    }

    @Override
    public String toString() {

        String res = "update VoteDeleted{";

        res += "ballotId=" + this.ballotId;

        res += "}";

        return res;

    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
