/*
 * Holds a list of ApiCommunity entries and encodes it as the repeated object field under Bser tag
 * 1.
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

public class ResponseQueryCommunity extends RpcResponse {
    public static final int HEADER = 0x792f;
    private List<ApiCommunity> comms;
    public static ResponseQueryCommunity fromBytes(byte[] data)
            throws IOException {
        return BserParser.parse(new ResponseQueryCommunity(), data);
    }

    public ResponseQueryCommunity(List<ApiCommunity> comms) {
        this.comms = comms;
    }

    public ResponseQueryCommunity() {

    }

    public List<ApiCommunity> getComms() {
        return comms;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One blank ApiCommunity is prepared for each entry counted under tag 1, so two entries
        // give two empty objects before getRepeatedObj runs; with no entries an empty list is
        // passed.
        List<ApiCommunity> _comms = new ArrayList<ApiCommunity>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _comms.add(new ApiCommunity());
        }
        this.comms = values.getRepeatedObj(1, _comms);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The list goes straight to writeRepeatedObj with no null check in this method.
        writer.writeRepeatedObj(1, this.comms);
    }

    @Override
    public String toString() {
        // Prints the tuple name only.
        String res = "tuple QueryCommunity{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
