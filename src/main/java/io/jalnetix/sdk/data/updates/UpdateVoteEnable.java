/*
 * Carries a ballot-enabled update, made of a nested ApiBallot message, an int oper and a long
 * start time, encoded as BSER fields 1, 2 and 3. parse decodes the ballot into a fresh ApiBallot,
 * and serialize writes it back as a nested message. When writing, only the ballot is mandatory.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBallot;

import java.io.IOException;

public class UpdateVoteEnable extends MtprotoUpdate {

    public static final int HEADER = 0x7d3c;

    public static UpdateVoteEnable fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateVoteEnable(), data);
    }

    private ApiBallot ballot;

    private int oper;

    private long startTimeOnServer;

    public UpdateVoteEnable(ApiBallot ballot, int oper, long startTimeOnServer){

        this.ballot = ballot;

        this.oper = oper;

        this.startTimeOnServer = startTimeOnServer;

    }

    public UpdateVoteEnable(){

    }

    public ApiBallot getBallot() {

        return this.ballot;

    }

    public int getOper() {

        return this.oper;

    }

    public long getStartTimeOnServer() {

        return this.startTimeOnServer;

    }

    @Override
    public void parse(BserReader reader) throws IOException {

        // The empty ApiBallot passed in gives the reader the type to decode field 1 into, and the
        // value it returns becomes the ballot.
        this.ballot = reader.readMessage(1, new ApiBallot());

        this.oper = reader.readInt(2);

        this.startTimeOnServer = reader.readLong(3);

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        // A missing ballot fails with IOException. oper and startTimeOnServer are primitives, so
        // they are written as 0 when never set.
        if (this.ballot == null) {

            throw new IOException();

        }

        writer.writeMessage(1, this.ballot);

        writer.writeInt(2, this.oper);

        writer.writeLong(3, this.startTimeOnServer);

    }

    @Override
    public String toString() {

        String res = "update VoteEnable{";

        res += "ballot=" + this.ballot;

        res += ", oper=" + this.oper;

        res += ", startTimeOnServer=" + this.startTimeOnServer;

        res += "}";

        return res;

    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
