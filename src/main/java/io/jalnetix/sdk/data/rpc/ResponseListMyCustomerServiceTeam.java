/*
 * Carries a list of ApiCommunity records as repeated field 1 of a response. Decoding goes from
 * fromBytes through BserParser.parse to parse, which sizes a list of blank ApiCommunity objects
 * from the repeated count and lets the reader fill them. serialize writes comms under the same
 * field, and getHeaderKey returns HEADER.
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

public class ResponseListMyCustomerServiceTeam extends RpcResponse {

    /**
     * Type tag returned by getHeaderKey.
     */
    public static final int HEADER = 31381;

    private List<ApiCommunity> comms;

    public static ResponseListMyCustomerServiceTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListMyCustomerServiceTeam(), data);
    }

    public ResponseListMyCustomerServiceTeam(List<ApiCommunity> comms) {
        this.comms = comms;
    }

    public ResponseListMyCustomerServiceTeam() {

    }


    public List<ApiCommunity> getComms() {
        return this.comms;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The loop runs getRepeatedCount(1) times, so three encoded entries yield three blank
        // ApiCommunity objects before readRepeatedMessage populates them.
        List<ApiCommunity> commsList = new ArrayList<ApiCommunity>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            commsList.add(new ApiCommunity());
        }
        this.comms = values.readRepeatedMessage(1, commsList);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 here must stay in step with parse.
        writer.writeMessageList(1, this.comms);
    }

    @Override
    public String toString() {
        // Always "tuple ListMyCustomerServiceTeam{}"; comms is not printed.
        String res = "tuple ListMyCustomerServiceTeam{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
