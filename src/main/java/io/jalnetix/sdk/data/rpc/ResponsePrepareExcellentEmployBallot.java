/*
 * Holds an ApiBallot and a list of strings, and maps them to Bser tags 1 and 2 for parsing and
 * serializing.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBallot;

import java.io.IOException;
import java.util.List;

public class ResponsePrepareExcellentEmployBallot extends RpcResponse {
    public static final int HEADER = 0x7dab;
    private ApiBallot ballot;
    private List<String> unVoteDeptIds;
    public static ResponsePrepareExcellentEmployBallot fromBytes(byte[] data)
            throws IOException {
        return BserParser.parse(new ResponsePrepareExcellentEmployBallot(), data);
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here.
     */
    public ResponsePrepareExcellentEmployBallot(ApiBallot ballot, List<String> unVoteDeptIds) {
        this.ballot = ballot;
        this.unVoteDeptIds = unVoteDeptIds;
    }

    public ResponsePrepareExcellentEmployBallot() {

    }

    public ApiBallot getBallot() {
        return ballot;
    }

    public List<String> getUnVoteDeptIds() {
        return unVoteDeptIds;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The ballot is read with getObj into a new ApiBallot, the non-optional form, and the id
        // list is read with getRepeatedString.
        this.ballot = values.getObj(1, new ApiBallot());
        this.unVoteDeptIds = values.getRepeatedString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A missing ballot aborts with IOException before any tag is written; the string list is
        // passed straight to writeRepeatedString.
        if (this.ballot == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.ballot);
        writer.writeRepeatedString(2, this.unVoteDeptIds);
    }

    @Override
    public String toString() {
        // Prints the tuple name only.
        String res = "tuple PrepareExcellentEmployBallot{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
