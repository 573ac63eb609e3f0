/*
 * Wraps the list of ApiBallot objects carried in repeated field 1 of one response message.
 * Decoding starts at fromBytes, which gives BserParser.parse a new empty instance. parse counts
 * the entries, prepares that many blank ApiBallot objects and stores the list the reader returns,
 * and serialize writes the list back under the same field.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBallot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetBallot extends RpcResponse {

    public static final int HEADER = 0x7d65;

    public static ResponseGetBallot fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetBallot(), data);
    }

    /**
     * Set either by the list constructor or by parse; the no-argument constructor leaves it null
     * until parse runs.
     */
    private List<ApiBallot> ballots;

    public ResponseGetBallot(List<ApiBallot> ballots) {
        this.ballots = ballots;
    }

    public ResponseGetBallot() {

    }

    public List<ApiBallot> getBallots() {
        return this.ballots;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty instance per repeated entry, filled in by the reader
        List<ApiBallot> ballots_val = new ArrayList<ApiBallot>();
        int ballots_count = values.getRepeatedCount(1);
        for (int i = 0; i < ballots_count; i ++) {
            ballots_val.add(new ApiBallot());
        }
        this.ballots = values.getRepeatedObj(1, ballots_val);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.ballots);
    }

    @Override
    public String toString() {
        String res = "";
        // Only the tuple name is produced, without any ballot content.
        res += "tuple GetBallot{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
