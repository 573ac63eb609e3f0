/*
 * Holds the list of ApiCommunity objects carried in repeated field 1 of one response message.
 * fromBytes passes a new empty instance and the bytes to BserParser.parse. parse first asks the
 * reader how many entries field 1 holds and then hands over that many blank objects, and serialize
 * writes the list back under the same field number.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetAvailableOrgs extends RpcResponse {

    public static final int HEADER = 0x75b5;

    public static ResponseGetAvailableOrgs fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAvailableOrgs(), data);
    }

    private List<ApiCommunity> availableOrgs;

    public ResponseGetAvailableOrgs(List<ApiCommunity> availableOrgs) {
        this.availableOrgs = availableOrgs;
    }

    public ResponseGetAvailableOrgs() {

    }

    public List<ApiCommunity> getAvailableOrgs() {
        return this.availableOrgs;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty instance per repeated entry, filled in by the reader
        List<ApiCommunity> availableOrgs_val = new ArrayList<ApiCommunity>();
        // The count decides how many blanks are made: a count of 0 gives an empty list, and a
        // count of 4 gives four new ApiCommunity objects.
        int availableOrgs_count = values.getRepeatedCount(1);
        for (int i = 0; i < availableOrgs_count; i ++) {
            availableOrgs_val.add(new ApiCommunity());
        }
        this.availableOrgs = values.getRepeatedObj(1, availableOrgs_val);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 here must match the number parse reads.
        writer.writeRepeatedObj(1, this.availableOrgs);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetAvailableOrgs{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
