/*
 * Holds the list of ApiParameter entries in repeated field 1 of one response message. fromBytes
 * passes a new empty instance and the bytes to BserParser.parse. parse asks the reader how many
 * entries field 1 has, builds that many blank ApiParameter objects and keeps the list the reader
 * returns, and serialize writes the list back under field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetCommunityParameter extends RpcResponse {

    public static final int HEADER = 0x8cab;

    public static ResponseGetCommunityParameter fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetCommunityParameter(), data);
    }

    private List<ApiParameter> patameters;

    public ResponseGetCommunityParameter(List<ApiParameter> patameters) {
        this.patameters = patameters;
    }

    public ResponseGetCommunityParameter() {

    }

    public List<ApiParameter> getPatameters() {
        return this.patameters;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty instance per repeated entry, filled in by the reader
        List<ApiParameter> patameters_val = new ArrayList<ApiParameter>();
        // A count of 5 yields five blank ApiParameter objects, and a count of 0 yields an empty
        // list.
        int patameters_count = values.getRepeatedCount(1);
        for (int i = 0; i < patameters_count; i ++) {
            patameters_val.add(new ApiParameter());
        }
        this.patameters = values.getRepeatedObj(1, patameters_val);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The field number must match the 1 used in parse for a written response to decode into
        // patameters again.
        writer.writeRepeatedObj(1, this.patameters);
    }

    @Override
    public String toString() {
        String res = "";
        // The output names only the tuple and shows none of the parameters.
        res += "tuple GetCommunityParameter{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
