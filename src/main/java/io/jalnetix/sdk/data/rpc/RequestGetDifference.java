/*
 * Request typed to ResponseGetDifference that carries an int seq, a byte array state that this
 * class passes through without reading, and a list of ApiUpdateOptimization values, under header
 * key 11. The tags are 1 for seq, 2 for state and a repeated 3 for optimizations, with one int per
 * list element. parse and serialize must keep those tags and the int mapping in step, because
 * fromBytes relies on parse to read exactly what serialize wrote.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestGetDifference extends RpcRequest2<ResponseGetDifference> {
    public static final int HEADER = 11;

    public static RequestGetDifference fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetDifference(), data);
    }

    private int seq;
    private byte[] state;
    private List<ApiUpdateOptimization> optimizations;

    public RequestGetDifference(int seq, byte[] state, List<ApiUpdateOptimization> optimizations) {
        this.seq = seq;
        this.state = state;
        this.optimizations = optimizations;
    }

    public RequestGetDifference() {

    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.seq = values.getInt(1);
        this.state = values.getBytes(2);
        // Each parse builds a new list, with one entry per repeated tag-3 int in wire order.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (Integer val : values.getRepeatedInt(3)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.seq);
        // seq has already been written when a null state throws, so the writer may hold a partial
        // body after the IOException.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.state);
        // optimizations must not be null here. An empty list simply adds no tag-3 entries.
        for (ApiUpdateOptimization optimization : this.optimizations) {
            writer.writeInt(3, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetDifference{";
        res += "seq=" + this.seq;
        // ByteUtils.toHex renders the state bytes, rather than printing the array reference.
        res += ", state=" + ByteUtils.toHex(this.state);
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
