/*
 * Builds the request for a filtered, paged list of feedback tickets, with nine fields numbered 1
 * to 9. Most filters are nullable and are written only when set, and parse restores them with the
 * opt readers so an absent field comes back as null. since and size are primitives that are always
 * written. order is mandatory: serialize throws an IOException if it is null. The enum fields
 * state and order travel as their integer values and are rebuilt with their own parse methods.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFeedBackState;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiOrder;

import java.io.IOException;

//desc:获取工单列表
public class RequestListFeedback extends RpcRequest2<ResponseListFeedback> {

    public static final int HEADER = 0x88B8;
    public static RequestListFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListFeedback(), data);
    }

    private ApiGroupOutPeer group;//群组ID
    private String appId;
    private long since;
    private int size;
    private ApiFeedBackState state;
    private Integer customerId;//团队成员id
    private Integer serviceRepId;//服务人员id
    private String keywords;
    private ApiOrder order;

    /**
     * Arguments map one to one onto fields 1 to 9 in wire order. Pass null for any filter that
     * should be omitted, but never for order.
     */
    public RequestListFeedback(ApiGroupOutPeer group, String appId, long since, int size, ApiFeedBackState state, Integer customerId, Integer serviceRepId, String keywords, ApiOrder order) {
        this.group = group;
        this.appId = appId;
        this.since = since;
        this.size = size;
        this.state = state;
        this.customerId = customerId;
        this.serviceRepId = serviceRepId;
        this.keywords = keywords;
        this.order = order;
    }

    public RequestListFeedback() {

    }

    public ApiGroupOutPeer getGroup() {
        return this.group;
    }

    public String getAppId() {
        return this.appId;
    }

    public long getSince() {
        return this.since;
    }

    public int getSize() {
        return this.size;
    }

    public ApiFeedBackState getState() {
        return this.state;
    }

    public Integer getCustomerId() {
        return this.customerId;
    }

    public Integer getServiceRepId() {
        return this.serviceRepId;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public ApiOrder getOrder() {
        return this.order;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.group = values.optObj(1, new ApiGroupOutPeer());
        this.appId = values.optString(2);
        this.since = values.getLong(3);
        this.size = values.getInt(4);
        // A missing field 5 reads as 0, which means no state filter and leaves state null. Any
        // nonzero value goes through ApiFeedBackState.parse.
        int stateValue = values.getInt(5, 0);
        if (stateValue != 0)
            this.state = ApiFeedBackState.parse(stateValue);
        this.customerId = values.optInt(6);
        this.serviceRepId = values.optInt(7);
        this.keywords = values.optString(8);
        // order is read with getInt and no default and is always passed to ApiOrder.parse, because
        // serialize never produces a request without field 9.
        this.order = ApiOrder.parse(values.getInt(9));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each optional filter below is left out when null instead of being written as an empty
        // value, so parse gets null back for it.
        if (this.group != null) {
            writer.writeObject(1, this.group);
        }
        if (this.appId != null) {
            writer.writeString(2, this.appId);
        }
        writer.writeLong(3, this.since);
        writer.writeInt(4, this.size);
        if (this.state != null) {
            writer.writeInt(5, this.state.getValue());
        }
        if (this.customerId != null) {
            writer.writeInt(6, this.customerId);
        }
        if (this.serviceRepId != null) {
            writer.writeInt(7, this.serviceRepId);
        }
        if (this.keywords != null) {
            writer.writeString(8, this.keywords);
        }
        // order is required. A null value makes serialize throw an IOException after fields 1 to 8
        // have already been handed to the writer, so set it before serializing.
        if (this.order == null) {
            throw new IOException();
        }
        writer.writeInt(9, this.order.getValue());
    }

    @Override
    public String toString() {
        String res = "rpc ListFeedback{";
        res += "group=" + this.group;
        res += ", appId=" + this.appId;
        res += ", since=" + this.since;
        res += ", size=" + this.size;
        res += ", state=" + this.state;
        res += ", customerId=" + this.customerId;
        res += ", serviceRepId=" + this.serviceRepId;
        res += ", keywords=" + this.keywords;
        res += ", order=" + this.order;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
