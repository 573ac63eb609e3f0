/*
 * Carries a vote-cast update holding one ApiBallotResult, kept in BSER field 1 as a nested
 * message. fromBytes fills a new empty instance through parse, and serialize writes the result
 * back under the same tag. A null result makes serialize throw IOException before anything is
 * written.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBallotResult;

import java.io.IOException;

public class UpdateVoted extends MtprotoUpdate {

    public static final int HEADER = 0x7d6e;

    public static UpdateVoted fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateVoted(), data);
    }

    private ApiBallotResult resultWithPeer;

    /**
     * Stores the given result as is; a null passed here is only caught later, when serialize runs.
     */
    public UpdateVoted(ApiBallotResult resultWithPeer){

        this.resultWithPeer = resultWithPeer;

    }

    public UpdateVoted(){

    }

    public ApiBallotResult getResultWithPeer() {

        return this.resultWithPeer;

    }

    @Override
    public void parse(BserReader reader) throws IOException {

        // A new ApiBallotResult is handed to the reader so that field 1 is decoded into that type.
        this.resultWithPeer = reader.readMessage(1, new ApiBallotResult());

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        if (this.resultWithPeer == null) {

            throw new IOException();

        }

        writer.writeMessage(1, this.resultWithPeer);

    }

    @Override
    public String toString() {

        String res = "update Voted{";

        res += "resultWithPeer=" + this.resultWithPeer;

        res += "}";

        return res;

    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
