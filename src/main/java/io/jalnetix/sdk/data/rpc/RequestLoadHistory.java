/*
 * Requests a page of history for a peer. It sends the out peer as object field 1, date as long
 * field 2, an ApiListLoadMode as int field 3, limit as int field 4 and optimizations as repeated
 * int field 5. loadMode is the only optional value, so serialize skips it when null and parse maps
 * a missing or zero field 3 back to null. Enums cross the wire as int codes through getValue and
 * parse. fromBytes drives parse on a blank instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of the history of a peer from the given date; the load mode is optional.
 */
public class RequestLoadHistory extends RpcRequest2<ResponseLoadHistory> {

    public static final int HEADER = 118;

    public static RequestLoadHistory fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestLoadHistory(), data);
    }

    private ApiOutPeer peer;
    private long date;
    /**
     * May be null, and null means field 3 is left out on the wire.
     */
    private ApiListLoadMode loadMode;
    private int limit;
    private List<ApiUpdateOptimization> optimizations;

    public RequestLoadHistory(ApiOutPeer peer, long date, ApiListLoadMode loadMode, int limit, List<ApiUpdateOptimization> optimizations) {
        this.peer = peer;
        this.date = date;
        this.loadMode = loadMode;
        this.limit = limit;
        this.optimizations = optimizations;
    }

    public RequestLoadHistory() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getDate() {
        return this.date;
    }

    public ApiListLoadMode getLoadMode() {
        return this.loadMode;
    }

    public int getLimit() {
        return this.limit;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiOutPeer());
        this.date = values.readLong(2);
        // Field 3 is read with 0 as the default, and 0 is taken to mean no mode.
        // ApiListLoadMode.parse is therefore called only for a nonzero code, and otherwise
        // loadMode keeps its null.
        int val_loadMode = values.readInt(3, 0);
        if (val_loadMode != 0) {
            this.loadMode = ApiListLoadMode.parse(val_loadMode);
        }
        this.limit = values.readInt(4);
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int val : values.getRepeatedInt(5)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // peer is required: a null peer aborts with a bare IOException before anything is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.date);
        // Writing field 3 only when loadMode is set is what the zero default in parse relies on,
        // so an absent field 3 reads back as null.
        if (this.loadMode != null) {
            writer.writeInt(3, this.loadMode.getValue());
        }
        writer.writeInt(4, this.limit);
        // Writes one field 5 occurrence per element, in order; parse collects them back into a new
        // list.
        for (ApiUpdateOptimization val : this.optimizations) {
            writer.writeInt(5, val.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc LoadHistory{";
        res += "peer=" + this.peer;
        res += ", date=" + this.date;
        res += ", loadMode=" + this.loadMode;
        res += ", limit=" + this.limit;
        res += ", optimizations=" + this.optimizations;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
