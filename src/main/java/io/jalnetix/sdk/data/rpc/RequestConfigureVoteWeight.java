/*
 * Sends a list of ApiVoteWeight messages under tag 1 to configure vote weights and expects a
 * ResponseVoid in reply. The list is the only field, and serialize passes it to writeMessageList
 * unchanged.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiVoteWeight;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestConfigureVoteWeight extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 30140;

    public static RequestConfigureVoteWeight fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestConfigureVoteWeight(), data);
    }

    private List<ApiVoteWeight> weights;

    public RequestConfigureVoteWeight(List<ApiVoteWeight> weights) {
        this.weights = weights;
    }

    public RequestConfigureVoteWeight() {

    }

    public List<ApiVoteWeight> getWeights() {
        return this.weights;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // readMessageList is given target objects to fill. So parse first creates one empty
        // ApiVoteWeight for each element counted under tag 1. For example, a count of 3 yields
        // three blank instances, in order.
        List<ApiVoteWeight> _fWeight = new ArrayList<ApiVoteWeight>();
        // readCount(1) is called again on every loop check, so the loop bound is re-read each
        // time.
        for (int i = 0; i < values.readCount(1); i++) {
            _fWeight.add(new ApiVoteWeight());
        }
        this.weights = values.readMessageList(1, _fWeight);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeMessageList(1, this.weights);
    }

    @Override
    public String toString() {
        String res = "rpc ConfigureVoteWeight{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
