/*
 * Describes one service-history request as a typed message that converts to and from tagged
 * fields. fromBytes builds an empty instance and hands it to BserParser, which calls parse to fill
 * the fields. serialize writes the same fields under the same tags that parse reads. getHeaderKey
 * reports HEADER as the key for this request type, and the generic parameter fixes the answer type
 * to ResponseGetServiceHistory.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestGetServiceHistory extends RpcRequest2<ResponseGetServiceHistory> {
    /**
     * Key returned by getHeaderKey that identifies this request type.
     */
    public static final int HEADER = 0x88f4;
    private String feedbackId;
    private long since;
    private ApiListLoadMode loadmode;
    private int pageSize;
    private List<ApiUpdateOptimization> optimizations;

    public static RequestGetServiceHistory fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetServiceHistory(), data);
    }

    public RequestGetServiceHistory(String feedbackId, long since, ApiListLoadMode loadmode, int pageSize, List<ApiUpdateOptimization> optimizations) {
        this.feedbackId = feedbackId;
        this.since = since;
        this.loadmode = loadmode;
        this.pageSize = pageSize;
        this.optimizations = optimizations;
    }

    /**
     * No-argument constructor used by fromBytes; parse fills the fields afterwards.
     */
    public RequestGetServiceHistory() {

    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    public long getSince() {
        return this.since;
    }

    public ApiListLoadMode getLoadmode() {
        return this.loadmode;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readString(1);
        this.since = values.readLong(3);
        // An absent load mode reads as 0 and leaves loadmode null. For example, a message without
        // tag 4 parses with loadmode == null, and serialize then leaves tag 4 out again.
        int val_loadmode = values.readIntOrDefault(4,0);
        if (val_loadmode != 0) {
            this.loadmode = ApiListLoadMode.parse(val_loadmode);
        }
        this.pageSize = values.readInt(5);
        // Every parse builds a new list and fills it in wire order from the integers under tag 6,
        // each one mapped through ApiUpdateOptimization.parse.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (Integer val_optimizations: values.readIntList(6)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val_optimizations));
        }
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // feedbackId is the one field whose absence stops the write. A null value throws
        // IOException before tag 1 is written, while loadmode is simply skipped and the primitives
        // are always written.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
        writer.writeLong(3, this.since);
        if (this.loadmode != null) {
            writer.writeInt(4, this.loadmode.getValue());
        }
        writer.writeInt(5, this.pageSize);
        // Repeats tag 6 once per optimization, in list order.
        for (ApiUpdateOptimization optimization: this.optimizations) {
            writer.writeInt(6, optimization.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetServiceHistory{";
        res += "feedbackId=" + this.feedbackId;
        res += ", since=" + this.since;
        res += ", loadmode=" + this.loadmode;
        res += ", pageSize=" + this.pageSize;
        res += ", optimizations=" + this.optimizations;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
