/*
 * Wraps a reply holding a list of community records and converts it through BSER. fromBytes gives
 * BserParser.parse an empty instance, and parse then fills teams from field 1; serialize writes
 * the list back under field 1. getHeaderKey returns HEADER so the reply can be matched to this
 * class.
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

public class ResponseGetTeams extends RpcResponse {

    public static final int HEADER = 0x7969;
    public static ResponseGetTeams fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetTeams(), data);
    }

    /**
     * Null until parse runs when built with the no-argument constructor.
     */
    private List<ApiCommunity> teams;

    public ResponseGetTeams(List<ApiCommunity> teams) {
        this.teams = teams;
    }

    public ResponseGetTeams() {

    }

    public List<ApiCommunity> getTeams() {
        return this.teams;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        {
            // Creates one empty ApiCommunity for each element counted in field 1; readList
            // receives these as the objects to decode into, and a count of 0 leaves an empty list.
            List<ApiCommunity> _res = new ArrayList<ApiCommunity>();
            for (int i = 0; i < values.readCount(1); i++) {
                _res.add(new ApiCommunity());
            }
            this.teams = values.readList(1, _res);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Uses field 1, the same number parse reads, so a round trip returns the same list.
        writer.writeList(1, this.teams);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("tuple GetTeams{");
        res.append("}");
        return res.toString();
    }
}
