/*
 * Encodes an RPC request holding a commId string, an access hash and a list of update
 * optimizations, answered with ResponseEnterOrg. The optimizations travel as a repeated int field.
 * Each ApiUpdateOptimization is written as its getValue number and is turned back into an
 * ApiUpdateOptimization on read. parse builds a new list each time, so a parsed instance has a
 * non-null list, and fromBytes gives BserParser a blank instance to fill.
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
进入机构
 */
public class RequestEnterOrg extends RpcRequest2<ResponseEnterOrg> {
    public static final int HEADER = 0x7582;
    public static RequestEnterOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEnterOrg(), data);
    }
    private String commId;
    private long accessHash;
    private List<ApiUpdateOptimization> optimizations;

    public RequestEnterOrg(String commId, long accessHash, List<ApiUpdateOptimization> optimizations){
        this.commId = commId;
        this.accessHash = accessHash;
        this.optimizations = optimizations;
    }

    public RequestEnterOrg(){

    }

    public String getCommId() {
        return this.commId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.commId = values.getString(1);
        this.accessHash = values.getLong(2);
        // Starts a new list on every parse, so entries from an earlier parse never carry over.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        // Each int from field 3 becomes an ApiUpdateOptimization in the order it was read; for
        // example, two values produce a two-element list in the same order.
        for (int i : values.getRepeatedInt(3)){
            this.optimizations.add(ApiUpdateOptimization.parse(i));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.commId == null) throw new IOException();
        writer.writeString(1, this.commId);
        writer.writeLong(2, this.accessHash);
        // Makes one writeInt call per list entry, all under field 3. A list of two optimizations
        // therefore writes field 3 twice with their getValue numbers, which is the repeated form
        // parse reads with getRepeatedInt.
        for (ApiUpdateOptimization optimization : this.optimizations){
            writer.writeInt(3, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc EnterOrg{commId=" + this.commId;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
