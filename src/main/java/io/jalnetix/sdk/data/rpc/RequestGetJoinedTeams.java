/*
 * Request for the teams the user has joined, answered with ResponseGetJoinedTeams, carrying a list
 * of ApiUpdateOptimization values. Each value travels as its integer code under repeated field 1.
 * serialize writes one int per entry from getValue, and parse maps each int back through
 * ApiUpdateOptimization.parse. fromBytes runs parse on an empty instance through BserParser.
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

/**
 * Rpc团队: 获取加入的团队
 */
public class RequestGetJoinedTeams extends RpcRequest2<ResponseGetJoinedTeams> {
    public static final int HEADER = 31140;
    private List<ApiUpdateOptimization> optimizations;

    public static RequestGetJoinedTeams fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetJoinedTeams(), data);
    }

    public RequestGetJoinedTeams(List<ApiUpdateOptimization> optimizations) {
        this.optimizations = optimizations;
    }

    public RequestGetJoinedTeams() {

    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Starts a new list, so parsing replaces any list passed to the constructor; if the reader
        // returns no values, the list stays empty.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (Integer value : reader.getRepeatedInt(1)) {
            int _tmpID = value;
            this.optimizations.add(ApiUpdateOptimization.parse(_tmpID));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Writes field 1 once per entry, in list order; two entries give two int fields, both
        // tagged 1.
        for (ApiUpdateOptimization optimization : optimizations) {
            writer.writeInt(1, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetJoinedTeams{";
        res += "optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
