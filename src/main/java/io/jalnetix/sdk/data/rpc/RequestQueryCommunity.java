/*
 * Encodes a community query, answered by ResponseQueryCommunity, whose only content is a list of
 * ApiUpdateOptimization values. Each value travels as its integer code in a repeated field 1.
 * parse rebuilds the list in the same order.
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

public class RequestQueryCommunity extends RpcRequest2<ResponseQueryCommunity> {

    public static final int HEADER = 0x792e;
    public static RequestQueryCommunity fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestQueryCommunity(), data);
    }

    /**
     * The constructor stores the caller's list as given, and serialize iterates it directly, so it
     * must not be null.
     */
    private List<ApiUpdateOptimization> optimizations;

    public RequestQueryCommunity(List<ApiUpdateOptimization> optimizations) {
        this.optimizations = optimizations;
    }

    public RequestQueryCommunity() {

    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Reading list of enum values
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        // Every integer under field 1 is mapped back to an enum with ApiUpdateOptimization.parse,
        // in order. For example, two stored codes yield a two-element list whose entries follow
        // that order.
        List<Integer> _res = values.readIntegerList(1);
        for (int o : _res) {
            this.optimizations.add(ApiUpdateOptimization.parse(o));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Serializing enum
        for (ApiUpdateOptimization v : optimizations) {
            // Each value becomes its own field-1 int entry, the form readIntegerList reads back.
            // An empty list writes nothing, and a null list makes the loop throw
            // NullPointerException.
            writer.writeInt(1, v.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc QueryCommunity{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
