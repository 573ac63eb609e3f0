/*
 * Requests the dialogs of a group, sending group as int field 1, minDate as long field 2, limit as
 * int field 3 and a list of update optimizations as repeated int field 4. Enum values cross the
 * wire as int codes: serialize writes getValue for each one, and parse maps each int back through
 * ApiUpdateOptimization.parse. fromBytes decodes a byte array through BserParser into a blank
 * instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the dialogs of one dialog group, older than minDate, at most limit of them.
 */
public class RequestLoadDialogsByGroup extends RpcRequest2<ResponseLoadDialogsByGroup> {

    public static final int HEADER = 33120;

    public static RequestLoadDialogsByGroup fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestLoadDialogsByGroup(), data);
    }

    private int group;
    /**
     * Held as a long to match writeLong and readLong on field 2.
     */
    private long minDate;
    private int limit;
    private List<ApiUpdateOptimization> optimizations;

    public RequestLoadDialogsByGroup(int group, long minDate, int limit, List<ApiUpdateOptimization> optimizations) {
        this.group = group;
        this.minDate = minDate;
        this.limit = limit;
        this.optimizations = optimizations;
    }

    public RequestLoadDialogsByGroup() {

    }

    public int getGroup() {
        return this.group;
    }

    public long getMinDate() {
        return this.minDate;
    }

    public int getLimit() {
        return this.limit;
    }

    public List<ApiUpdateOptimization> getOptimizations() {
        return this.optimizations;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.group = values.readInt(1);
        this.minDate = values.readLong(2);
        this.limit = values.readInt(3);
        // parse always builds a new list, so after decoding optimizations is a list even when
        // field 4 had no entries, in which case it is empty.
        this.optimizations = new ArrayList<ApiUpdateOptimization>();
        for (int val : values.getRepeatedInt(4)) {
            this.optimizations.add(ApiUpdateOptimization.parse(val));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.group);
        writer.writeLong(2, this.minDate);
        writer.writeInt(3, this.limit);
        // Each element becomes its own occurrence of field 4, in list order. Two optimizations
        // write field 4 twice, and an empty list writes nothing for it.
        for (ApiUpdateOptimization val : this.optimizations) {
            writer.writeInt(4, val.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "rpc LoadDialogsByGroup{";
        res += "group=" + this.group;
        res += ", minDate=" + this.minDate;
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
