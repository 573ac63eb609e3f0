/*
 * Searches peers with a list of ApiSearchCondition values and a list of update optimizations, for
 * a ResponsePeerSearch reply. Each condition is nested as its own container bytes in repeated
 * field 1, through buildContainer on write and ApiSearchCondition.fromBytes on read. Optimizations
 * travel as int codes in repeated field 2. fromBytes decodes through BserParser into a blank
 * instance made by the no-argument constructor.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches peers by a list of conditions.
 */
public class RequestPeerSearch extends RpcRequest2<ResponsePeerSearch> {

    public static final int HEADER = 233;

    public static RequestPeerSearch fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestPeerSearch(), data);
    }

    private List<ApiSearchCondition> query;
    private List<ApiUpdateOptimization> optimizations;

    public RequestPeerSearch(List<ApiSearchCondition> query, List<ApiUpdateOptimization> optimizations) {
        this.query = query;
        this.optimizations = optimizations;
    }

    public RequestPeerSearch() {

    }

    public List<ApiSearchCondition> getQuery() {
        return this.query;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Both lists are rebuilt fresh, so after parse neither is null. A field with no entries
        // gives an empty list.
        this.query = new ArrayList<ApiSearchCondition>();
        // Each bytes entry of field 1 is one condition; it is decoded on its own and appended in
        // wire order.
        for (byte[] b : values.getRepeatedBytes(1)) {
            this.query.add(ApiSearchCondition.fromBytes(b));
        }
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int val : values.getRepeatedInt(2)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Writes one bytes occurrence of field 1 per condition, in list order, so parse restores
        // the same order.
        for (ApiSearchCondition val : this.query) {
            writer.writeBytes(1, val.buildContainer());
        }
        for (ApiUpdateOptimization val : this.optimizations) {
            writer.writeInt(2, val.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc PeerSearch{";
        res += "query=" + this.query;
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
