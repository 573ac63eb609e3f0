/*
 * Requests the current state, with the answer typed as ResponseSeq. Its only payload is a list of
 * update optimizations under tag 1. fromBytes fills an empty instance through parse, and serialize
 * writes the same list back under that tag.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestGetState extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x09;
    private List<ApiUpdateOptimization> optimizations;

    public static RequestGetState fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetState(), data);
    }

    public RequestGetState(List<ApiUpdateOptimization> optimizations) {
        this.optimizations = optimizations;
    }

    public RequestGetState() {

    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Every parse starts a new list and maps each integer under tag 1 to an
        // ApiUpdateOptimization, keeping wire order.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (Integer val_optimizations: values.readIntList(1)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val_optimizations));
        }
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Writes one tag-1 integer per element, in list order, taken from the list exactly as it
        // was passed to the constructor.
        for (ApiUpdateOptimization optimization: this.optimizations) {
            writer.writeInt(1, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetState{";
        res += "optimizations=" + this.optimizations;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
