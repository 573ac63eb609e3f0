/*
 * Carries a ballot-closed update, made of a ballot id and a closing time, to and from the BSER
 * wire form. fromBytes builds an empty instance and hands it to BserParser, which fills it through
 * parse. serialize writes the same two fields under the same tags, 1 for the id and 2 for the
 * time, so what it writes can be read back.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateVoteClosed extends MtprotoUpdate {

    /**
     * Key returned by getHeaderKey to tell this update type apart from the others.
     */
    public static final int HEADER = 0x7d5a;

    public static UpdateVoteClosed fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateVoteClosed(), data);
    }

    private String ballotId;

    private long closedTime;

    public UpdateVoteClosed(String ballotId, long closedTime){

        this.ballotId = ballotId;

        this.closedTime = closedTime;

    }

    /**
     * Leaves every field unset so parse can fill them; fromBytes depends on this constructor.
     */
    public UpdateVoteClosed(){

    }

    public String getBallotId() {

        return this.ballotId;

    }

    public long getClosedTime() {

        return this.closedTime;

    }

    @Override
    public void parse(BserReader reader) throws IOException {

        this.ballotId = reader.readString(1);

        this.closedTime = reader.readLong(2);

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        // The id is required, so a null id fails with IOException before any field is written.
        // closedTime is a primitive and is written as 0 when it was never set.
        if (this.ballotId == null) {

            throw new IOException();

        }

        writer.writeString(1, this.ballotId);

        writer.writeLong(2, this.closedTime);

    }

    @Override
    public String toString() {

        String res = "update VoteClosed{";

        res += "ballotId=" + this.ballotId;

        res += ", closedTime=" + this.closedTime;

        res += "}";

        return res;

    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
