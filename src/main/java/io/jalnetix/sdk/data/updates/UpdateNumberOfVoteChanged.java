/*
 * Holds a string ballot id and two int totals, encoded as fields 1, 2 and 3. fromBytes passes an
 * empty instance and the bytes to BserParser.parse. parse reads all three with the non-optional
 * getters, serialize writes them in the same order, and getHeaderKey returns HEADER. Values are
 * stored as given, with no range checks, so negative totals pass through unchanged.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateNumberOfVoteChanged extends MtprotoUpdate {
    public static final int HEADER = 0x7D8C;

    public static UpdateNumberOfVoteChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateNumberOfVoteChanged(), data);
    }

    private String ballotId;
    /**
     * Plain int counters. Nothing keeps them non-negative or ties one total to the other.
     */
    private int totalOfNormal;
    private int totalOfElectoral;

    public UpdateNumberOfVoteChanged(String ballotId, int totalOfNormal, int totalOfElectoral) {
        this.ballotId = ballotId;
        this.totalOfNormal = totalOfNormal;
        this.totalOfElectoral = totalOfElectoral;
    }

    public UpdateNumberOfVoteChanged() {

    }

    public String getBallotId() {
        return this.ballotId;
    }

    public int getTotalOfNormal() {
        return this.totalOfNormal;
    }

    public int getTotalOfElectoral() {
        return this.totalOfElectoral;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // getString and getInt are the non-optional readers, unlike the optString used for
        // optional fields in the other updates.
        this.ballotId = values.getString(1);
        this.totalOfNormal = values.getInt(2);
        this.totalOfElectoral = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the ballot id is checked: a null id throws IOException before anything is written.
        // The int totals are always serialized, zero included.
        if (this.ballotId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.ballotId);
        writer.writeInt(2, this.totalOfNormal);
        writer.writeInt(3, this.totalOfElectoral);
    }

    @Override
    public String toString() {
        String res = "update NumberOfVoteChanged{";
        res += "ballotId=" + this.ballotId;
        res += ", totalOfNormal=" + this.totalOfNormal;
        res += ", totalOfElectoral=" + this.totalOfElectoral;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
