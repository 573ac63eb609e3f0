/*
 * Builds one page of a message search. The query goes as bytes field 1, optimizations as repeated
 * int field 2, an optional loadMoreState as bytes field 3, limit as int field 4 and an optional
 * ApiListLoadMode as int field 5. The query is nested as its own container bytes through
 * buildContainer and rebuilt with ApiSearchCondition.fromBytes, rather than written as a plain
 * object field. Optional fields are left out when null. fromBytes decodes through BserParser into
 * a blank instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiSearchCondition;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches messages by a condition, one page at a time; loadMoreState continues from the previous
 * page.
 */
public class RequestMessageSearch extends RpcRequest2<ResponseMessageSearchResponse> {

    public static final int HEADER = 217;

    public static RequestMessageSearch fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestMessageSearch(), data);
    }

    /**
     * Required: serialize throws a bare IOException when it is null, before writing anything.
     */
    private ApiSearchCondition query;
    private List<ApiUpdateOptimization> optimizations;
    /**
     * May be null, in which case field 3 is omitted. The array is stored and returned without
     * copying.
     */
    private byte[] loadMoreState;
    private int limit;
    private ApiListLoadMode loadMode;

    public RequestMessageSearch(ApiSearchCondition query, List<ApiUpdateOptimization> optimizations, byte[] loadMoreState, int limit, ApiListLoadMode loadMode) {
        this.query = query;
        this.optimizations = optimizations;
        this.loadMoreState = loadMoreState;
        this.limit = limit;
        this.loadMode = loadMode;
    }

    public RequestMessageSearch() {

    }

    public ApiSearchCondition getQuery() {
        return this.query;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    public byte[] getLoadMoreState() {
        return this.loadMoreState;
    }

    public int getLimit() {
        return this.limit;
    }

    public ApiListLoadMode getLoadMode() {
        return this.loadMode;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The query arrives as a byte blob, so ApiSearchCondition.fromBytes decodes it in a second
        // step rather than readObject.
        this.query = ApiSearchCondition.fromBytes(values.readBytes(1));
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int val : values.getRepeatedInt(2)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val));
        }
        // readOptionalBytes pairs with the conditional write in serialize, where field 3 appears
        // only when loadMoreState is set.
        this.loadMoreState = values.readOptionalBytes(3);
        this.limit = values.readInt(4);
        // Zero is the default when field 5 is missing and is treated as no mode, which leaves
        // loadMode null.
        int val_loadMode = values.readInt(5, 0);
        if (val_loadMode != 0) {
            this.loadMode = ApiListLoadMode.parse(val_loadMode);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.query == null) {
            throw new IOException();
        }
        // buildContainer turns the condition into bytes so it fits a bytes field; this mirrors
        // fromBytes in parse.
        writer.writeBytes(1, this.query.buildContainer());
        for (ApiUpdateOptimization val : this.optimizations) {
            writer.writeInt(2, val.getValue());
        }
        if (this.loadMoreState != null) {
            writer.writeBytes(3, this.loadMoreState);
        }
        writer.writeInt(4, this.limit);
        if (this.loadMode != null) {
            writer.writeInt(5, this.loadMode.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc MessageSearch{";
        res += "query=" + this.query;
        res += ", optimizations=" + this.optimizations;
        // The hex form shows the state bytes in logs instead of the array's identity.
        res += ", loadMoreState=" + ByteUtils.toHex(this.loadMoreState);
        res += ", limit=" + this.limit;
        res += ", loadMode=" + this.loadMode;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
