/*
 * Holds a reply listing vote weight records and converts it through BSER. fromBytes passes an
 * empty instance and the bytes to BserParser.parse, which calls parse to fill weights from field
 * 1. serialize writes the list back to field 1 without a null check, and getHeaderKey returns
 * HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiVoteWeight;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetVoteWeight extends RpcResponse {

    public static final int HEADER = 0x75c7;
    public static ResponseGetVoteWeight fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetVoteWeight(), data);
    }

    /**
     * Null after the no-argument constructor until parse assigns it.
     */
    private List<ApiVoteWeight> weights;

    public ResponseGetVoteWeight(List<ApiVoteWeight> weights) {
        this.weights = weights;
    }

    public ResponseGetVoteWeight() {

    }

    public List<ApiVoteWeight> getWeights() {
        return this.weights;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        {
            // Builds one blank ApiVoteWeight per element counted in field 1 so readList has an
            // object for each entry; readCount is evaluated again on each loop pass, and a count
            // of 0 gives an empty list.
            List<ApiVoteWeight> _res = new ArrayList<ApiVoteWeight>();
            for (int i = 0; i < values.readCount(1); i++) {
                _res.add(new ApiVoteWeight());
            }
            this.weights = values.readList(1, _res);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 here must match parse for a round trip to keep the weights.
        writer.writeList(1, this.weights);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        // Prints the type name only.
        res.append("tuple GetVoteWeight{");
        res.append("}");
        return res.toString();
    }
}
