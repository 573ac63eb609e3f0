/*
 * Carries a service-history request scoped by app id and optionally by customer id, converted to
 * and from tagged fields. fromBytes fills an empty instance through parse. serialize writes tags 1
 * to 5 in the same layout that parse reads, and getHeaderKey reports HEADER for the request type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiListLoadMode;

import java.io.IOException;

public class RequestGetServiceHistoryByCustomer extends RpcRequest2<ResponseGetServiceHistoryByCustomer> {
    public static final int HEADER = 0x899E;
    private String appId;
    private long since;
    private ApiListLoadMode loadMode;
    private int pageSize;
    private Integer customerId;

    public static RequestGetServiceHistoryByCustomer fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetServiceHistoryByCustomer(), data);
    }

    public RequestGetServiceHistoryByCustomer(String appId, long since, ApiListLoadMode loadMode, int pageSize, Integer customerId) {
        this.appId = appId;
        this.since = since;
        this.loadMode = loadMode;
        this.pageSize = pageSize;
        this.customerId = customerId;
    }

    /**
     * Empty constructor for fromBytes; parse sets the fields later.
     */
    public RequestGetServiceHistoryByCustomer() {

    }

    public String getAppId() {
        return this.appId;
    }

    public long getSince() {
        return this.since;
    }

    public ApiListLoadMode getLoadMode() {
        return this.loadMode;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public Integer getCustomerId() {
        return this.customerId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.appId = values.readString(1);
        this.since = values.readLong(2);
        // 0 stands for an absent load mode. With no tag 3 the read yields 0, so loadMode stays
        // null and serialize later skips tag 3 again.
        int val_loadMode = values.readIntOrDefault(3,0);
        if (val_loadMode != 0) {
            this.loadMode = ApiListLoadMode.parse(val_loadMode);
        }
        this.pageSize = values.readInt(4);
        // customerId is nullable: readOptionalInt leaves it null when tag 5 is absent. serialize
        // mirrors this by writing tag 5 only when the value is set, so a null customer survives a
        // round trip.
        this.customerId = values.readOptionalInt(5);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // appId must be set before writing. A null appId makes serialize throw IOException before
        // any field is written.
        if (this.appId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.appId);
        writer.writeLong(2, this.since);
        if (this.loadMode != null) {
            writer.writeInt(3, this.loadMode.getValue());
        }
        // pageSize is a primitive, so it is written every time, including when it is 0.
        writer.writeInt(4, this.pageSize);
        if (this.customerId != null) {
            writer.writeInt(5, this.customerId);
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetServiceHistoryByCustomer{";
        res += "appId=" + this.appId;
        res += ", since=" + this.since;
        res += ", loadMode=" + this.loadMode;
        res += ", pageSize=" + this.pageSize;
        res += ", customerId=" + this.customerId;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
