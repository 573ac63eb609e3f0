/*
 * Encodes an RPC request with a string commid, a long accesssHash and a list of update
 * optimizations, answered with ResponseExitOrg. The field layout matches RequestEnterOrg: string
 * field 1, long field 2 and repeated int field 3. serialize requires commid, parse rebuilds the
 * list from the repeated ints, and fromBytes lets BserParser fill a blank instance.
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

public class RequestExitOrg extends RpcRequest2<ResponseExitOrg> {
    public static final int HEADER = 0x7564;
    public static RequestExitOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestExitOrg(), data);
    }
    private String commid;
    /**
     * Zero by default and written unconditionally by serialize, so an unset hash goes out as 0.
     */
    private long accesssHash;
    private List<ApiUpdateOptimization> optimizations;

    public RequestExitOrg(String commid, long accesssHash, List<ApiUpdateOptimization> optimizations){
        this.commid = commid;
        this.accesssHash = accesssHash;
        this.optimizations = optimizations;
    }

    public RequestExitOrg(){

    }

    public String getCommid() {
        return this.commid;
    }

    public long getAccesssHash() {
        return this.accesssHash;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.commid = values.getString(1);
        this.accesssHash = values.getLong(2);
        // A fresh list is made on every parse; earlier contents are discarded, not merged.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int i : values.getRepeatedInt(3)){
            this.optimizations.add(ApiUpdateOptimization.parse(i));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        if (this.commid == null) throw new IOException();
        writer.writeString(1, this.commid);
        writer.writeLong(2, this.accesssHash);
        // Emits field 3 once per entry, in list order, with each entry's getValue as the int.
        for (ApiUpdateOptimization optimization : this.optimizations){
            writer.writeInt(3, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "";
        // The text includes commid and accesssHash but not the optimization list.
        res += "rpc ExitOrg{commid=" + this.commid;
        res += ", accesssHash=" + this.accesssHash;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
