/*
 * Request typed to ResponseGetCommMembers for one community, identified by commId, with a page
 * size. Its fields are commId at tag 1 (required), sincUserId at tag 2 (optional Integer),
 * pageSize at tag 3, and a list of ApiUpdateOptimization values repeated under tag 4 as ints.
 * parse rebuilds the list from those repeated ints, and serialize writes one tag-4 int per
 * element. The tags and the enum-to-int mapping must therefore agree in both methods.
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

public class RequestGetCommMembers extends RpcRequest2<ResponseGetCommMembers> {
    public static final int HEADER = 31062;

    public static RequestGetCommMembers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetCommMembers(), data);
    }

    private String commId;
    /**
     * Boxed so that it can be absent: null means tag 2 is left out.
     */
    private Integer sincUserId;
    private int pageSize;
    private List<ApiUpdateOptimization> optimizations;

    public RequestGetCommMembers(String commId, Integer sincUserId, int pageSize, List<ApiUpdateOptimization> optimizations) {
        this.commId = commId;
        this.sincUserId = sincUserId;
        this.pageSize = pageSize;
        this.optimizations = optimizations;
    }

    public RequestGetCommMembers() {

    }

    public String getCommId() {
        return this.commId;
    }

    public Integer getSincUserId() {
        return this.sincUserId;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.commId = values.getString(1);
        this.sincUserId = values.optInt(2);
        this.pageSize = values.getInt(3);
        // A fresh list replaces any earlier one, and each repeated int becomes one
        // ApiUpdateOptimization in wire order.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (Integer val : values.getRepeatedInt(4)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        // sincUserId is written only when set. For example, null skips tag 2, while 0 is sent as
        // 0.
        if (this.sincUserId != null) {
            writer.writeInt(2, this.sincUserId);
        }
        writer.writeInt(3, this.pageSize);
        // optimizations must not be null here because the loop iterates it directly. An empty list
        // writes no tag-4 values.
        for (ApiUpdateOptimization optimization : this.optimizations) {
            writer.writeInt(4, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetCommMembers{";
        res += "commId=" + this.commId;
        res += ", sincUserId=" + this.sincUserId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
