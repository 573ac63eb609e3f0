/*
 * Holds a list of ApiBallot entries, repeated under BSER field 1, as an RPC response body.
 * fromBytes runs a fresh instance through BserParser.parse. parse sizes a list from the repeated
 * count of field 1 before reading it with getRepeatedObj. serialize writes the list back with
 * writeRepeatedObj under field 1.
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

public class ResponseListBallot extends RpcResponse {
    public static final int HEADER = 0x7da1;

    public static ResponseListBallot fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListBallot(), data);
    }

    private List<ApiBallot> ballots;

    public ResponseListBallot(List<ApiBallot> ballots) {
        this.ballots = ballots;
    }

    public ResponseListBallot() {

    }

    public List<ApiBallot> getBallots() {
        return this.ballots;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // one empty instance per repeated entry, filled in by the reader
        List<ApiBallot> _ballots = new ArrayList<ApiBallot>();
        // For two ballots in field 1, the loop adds two placeholders, which getRepeatedObj then
        // receives.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _ballots.add(new ApiBallot());
        }
        this.ballots =reader.getRepeatedObj(1, _ballots);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.ballots);
    }

    @Override
    public String toString() {
        String res = "tuple ListBallot{";
        res += "}";
        return res;
    }

    /**
     * Reports HEADER as this type's key, as each response class in this package does with its own
     * constant.
     */
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
