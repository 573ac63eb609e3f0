/*
 * Describes one page of organization members: an optional starting user id, a required page size
 * and a list of update optimization flags. serialize writes field 1 only when the start id is set,
 * always writes field 2, and writes each list item as a separate int under tag 3. parse reverses
 * this in the same order.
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

public class RequestGetOrgMembers extends RpcRequest2<ResponseGetOrgMembers> {
    public static final int HEADER = 0x75B2;
    public static RequestGetOrgMembers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetOrgMembers(), data);
    }

    /**
     * Null means no starting point was given, and field 1 is then left out of the encoding.
     */
    private Integer sinceUserId;
    private int pageSize;
    private List<ApiUpdateOptimization> optimization;

    public RequestGetOrgMembers(Integer sinceUserId, int pageSize, List<ApiUpdateOptimization> optimization) {
        this.sinceUserId = sinceUserId;
        this.pageSize = pageSize;
        this.optimization = optimization;
    }

    public RequestGetOrgMembers() {

    }

    public Integer getSinceUserId() {
        return this.sinceUserId;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public List<ApiUpdateOptimization> getOptimization() {
        return this.optimization;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.sinceUserId = values.optInt(1);
        this.pageSize = values.getInt(2);
        // parse always builds a new list, so when tag 3 is absent the field ends up as an empty
        // list rather than null.
        this.optimization = new ArrayList<ApiUpdateOptimization>();
        for (int val_optimization : values.getRepeatedInt(3)) {
            this.optimization.add(ApiUpdateOptimization.parse(val_optimization));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.sinceUserId != null) {
            writer.writeInt(1, this.sinceUserId);
        }
        writer.writeInt(2, this.pageSize);
        // Repeated tag 3 keeps list order: for example, flags [A, B] become two int entries, A's
        // value then B's, and are read back as [A, B].
        for (ApiUpdateOptimization optimization_item : this.optimization) {
            writer.writeInt(3, optimization_item.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetOrgMembers{";
        res += "sinceUserId=" + this.sinceUserId;
        res += ", pageSize=" + this.pageSize;
        res += ", optimization=" + this.optimization;
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
