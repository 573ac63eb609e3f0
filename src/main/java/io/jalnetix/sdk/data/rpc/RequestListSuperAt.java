/*
 * Encodes a paged request for super-at messages aimed at the user, with an optional unread filter,
 * an optional after cursor and a size. unreaded is a Boolean, so it has three states: null leaves
 * field 1 out, while true and false are both written. parse restores null through optBool when the
 * field is absent. after behaves the same way for field 2, and size is always sent as field 3.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 请求超级At我的消息列表
 */
public class RequestListSuperAt extends RpcRequest2<ResponseListSuperAt> {

    public static final int HEADER = 0x8176;
    public static RequestListSuperAt fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListSuperAt(), data);
    }

    private Boolean unreaded;
    private Long after;
    private int size;

    public RequestListSuperAt(Boolean unreaded, Long after, int size) {
        this.unreaded = unreaded;
        this.after = after;
        this.size = size;
    }

    public RequestListSuperAt() {

    }

    /**
     * Returns the boxed value, which is null when no unread filter was set. Unboxing that null
     * into a boolean would throw a NullPointerException.
     */
    public Boolean unreaded() {
        return this.unreaded;
    }

    public Long getAfter() {
        return this.after;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.unreaded = values.optBool(1);
        this.after = values.optLong(2);
        this.size = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.unreaded != null) {
            writer.writeBool(1, this.unreaded);
        }
        // after uses the same rule as unreaded: it is written only when set.
        if (this.after != null) {
            writer.writeLong(2, this.after);
        }
        writer.writeInt(3, this.size);
    }

    @Override
    public String toString() {
        String res = "rpc ListSuperAt{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
