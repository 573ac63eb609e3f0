/*
 * Update carrying a ballot message in field 1 and an int oper in field 2. fromBytes hands an empty
 * instance to BserParser, which calls parse. serialize writes both fields back in the same order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBallot;

import java.io.IOException;

public class UpdateBallotChanged extends MtprotoUpdate {

    public static final int HEADER = 0x7d78;

    public static UpdateBallotChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateBallotChanged(), data);
    }

    private ApiBallot ballot;

    /**
     * Kept as a raw int with no mapping to named values; it defaults to 0.
     */
    private int oper;

    public UpdateBallotChanged(ApiBallot ballot, int oper) {
        this.ballot = ballot;
        this.oper = oper;
    }

    public UpdateBallotChanged() {

    }

    public ApiBallot getBallot() {
        return this.ballot;
    }

    public int getOper() {
        return oper;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.ballot = reader.readMessage(1, new ApiBallot());
        this.oper = reader.readInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the ballot is checked; oper is primitive and always written, so an unset one goes
        // out as 0.
        if (this.ballot == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.ballot);
        writer.writeInt(2, oper);
    }

    @Override
    public String toString() {
        String res = "update BallotChanged{";
        res += "ballot=" + this.ballot;
        // Both fields appear in the text, with a null ballot shown as "ballot=null".
        res += ", oper=" + oper;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
