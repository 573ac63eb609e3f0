/*
 * Requests the teams of an organisation identified by orgId and accessHash, together with a list
 * of update optimizations. The fields travel under tags 1 to 3. fromBytes fills an empty instance
 * through parse, serialize writes the same tags, and getHeaderKey returns HEADER.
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

public class RequestGetTeams extends RpcRequest2<ResponseGetTeams> {
    public static final int HEADER = 0x7968;
    private String orgId;
    /**
     * Sent under tag 2 next to orgId. As a primitive it stays 0 on an instance made by the empty
     * constructor until parse sets it.
     */
    private long accessHash;
    private List<ApiUpdateOptimization> optimizations;

    public static RequestGetTeams fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetTeams(), data);
    }

    public RequestGetTeams(String orgId, long accessHash, List<ApiUpdateOptimization> optimizations) {
        this.orgId = orgId;
        this.accessHash = accessHash;
        this.optimizations = optimizations;
    }

    public RequestGetTeams() {

    }

    public String getOrgId() {
        return this.orgId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.orgId = values.readString(1);
        this.accessHash = values.readLong(2);
        // A new list is built on each parse, with every integer under tag 3 mapped through
        // ApiUpdateOptimization.parse in wire order.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (Integer val_optimizations: values.readIntList(3)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val_optimizations));
        }
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // orgId is required for writing: a null value makes serialize throw IOException before tag
        // 1 is written.
        if (this.orgId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.orgId);
        writer.writeLong(2, this.accessHash);
        // Repeats tag 3 once per optimization, in list order.
        for (ApiUpdateOptimization optimization: this.optimizations) {
            writer.writeInt(3, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        // Only orgId appears in the text form.
        String res = "rpc GetTeams{";
        res += "orgId=" + this.orgId;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
