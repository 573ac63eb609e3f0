/*
 * Carries an RPC request, answered by a ResponseSeqDate, that holds a group peer, a long rid, an
 * optional about text and a list of update optimizations. These map to BSER fields 1, 2, 3 and 5;
 * field number 4 is not used. parse and serialize use the same numbers, with each optimization
 * sent as its int value and turned back into an enum on reading. fromBytes builds an empty
 * instance and fills it through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestEditGroupAbout extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0xd5;
    public static RequestEditGroupAbout fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditGroupAbout(), data);
    }

    private ApiGroupOutPeer groupPeer;
    /**
     * A primitive long, so it is always written; an instance made by the empty constructor and
     * never parsed holds 0.
     */
    private long rid;
    private String about;
    private List<ApiUpdateOptimization> optimizations;

    public RequestEditGroupAbout(ApiGroupOutPeer groupPeer, long rid, String about,
                                 List<ApiUpdateOptimization> optimizations) {
        this.groupPeer = groupPeer;
        this.rid = rid;
        this.about = about;
        this.optimizations = optimizations;
    }

    public RequestEditGroupAbout() {

    }

    public ApiGroupOutPeer getGroupPeer() {
        return this.groupPeer;
    }

    public long getRid() {
        return this.rid;
    }

    public String getAbout() {
        return this.about;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.groupPeer  = values.readMessage(1, new ApiGroupOutPeer());
        this.rid  = values.readLong(2);
        // About is optional, so field 3 may be absent.
        this.about  = values.readString(3);
        // A fresh list is always built, so after parse optimizations is never null, even when
        // field 5 is absent.
        this.optimizations  = new ArrayList<ApiUpdateOptimization>();
        // Each int in field 5 becomes an enum through ApiUpdateOptimization.parse, in the order
        // the ints were read.
        for (int b: values.readIntList(5)) {
            this.optimizations.add(ApiUpdateOptimization.parse(b));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the group peer is required; without it serialize throws before writing anything.
        if (this.groupPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1,this.groupPeer);
        writer.writeLong(2, this.rid);
        // A null about leaves out field 3 instead of failing.
        if (this.about != null) {
            writer.writeString(3, this.about);
        }
        // Each optimization is written as its own int under the same field 5. For a list of two
        // entries, field 5 is written twice, and parse's readIntList(5) collects both back in
        // order. An empty list writes no field 5 at all.
        for (ApiUpdateOptimization v: this.optimizations) {
            writer.writeInt(5, v.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc EditGroupAbout{";
        res += "groupPeer=" + this.groupPeer;
        res += ", rid=" + this.rid;
        res += ", about=" + this.about;
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
