/*
 * Creates a team from an ApiCommunity message and a list of update optimizations, and expects a
 * ResponseSeqDate in reply. The team is a required nested message under tag 1. The optimizations
 * are sent as their int values under tag 2. fromBytes rebuilds an instance by running parse on an
 * empty object.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestCreateJalnetixTeam extends RpcRequest2<ResponseSeqDate> {

    public static final int HEADER = 31012;

    public static RequestCreateJalnetixTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCreateJalnetixTeam(), data);
    }

    private ApiCommunity team;
    private List<ApiUpdateOptimization> optimizations;

    public RequestCreateJalnetixTeam(ApiCommunity team, List<ApiUpdateOptimization> optimizations) {
        this.team = team;
        this.optimizations = optimizations;
    }

    public RequestCreateJalnetixTeam() {

    }

    public ApiCommunity getTeam() {
        return this.team;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Decodes the nested team into a fresh ApiCommunity instance.
        this.team = values.readMessage(1, new ApiCommunity());
        // The list is rebuilt from the int values under tag 2, with each value mapped back through
        // ApiUpdateOptimization.parse. Two ints on the wire give two enum entries, in the same
        // order.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int b : values.readIntList(2)) {
            this.optimizations.add(ApiUpdateOptimization.parse(b));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null team aborts with IOException, because tag 1 is required.
        if (this.team == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.team);
        // Each optimization is written as its own int under tag 2, one writeInt call per element,
        // and readIntList collects them again on the other side. An empty list writes nothing
        // under tag 2.
        for (ApiUpdateOptimization _optUpdateOptimization : this.optimizations) {
            writer.writeInt(2, _optUpdateOptimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc CreateJalnetixTeam{";
        res += "team=" + this.team;
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
