/*
 * Encodes a request for the list of messages that mention the current user, paged by an optional
 * cursor and a size. after is nullable: serialize omits field 1 when it is null, and parse
 * restores null via optLong when the field is absent, so a first-page request round-trips
 * unchanged. size is always written as field 2.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 请求at我的消息列表
 */
public class RequestListAtMeMessage extends RpcRequest2<ResponseListAtMeMessage> {

    public static final int HEADER = 0x8106;
    public static RequestListAtMeMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListAtMeMessage(), data);
    }

    private Long after;
    private int size;

    public RequestListAtMeMessage(Long after, int size) {
        this.after = after;
        this.size = size;
    }

    public RequestListAtMeMessage() {

    }

    public Long getAfter() {
        return this.after;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.after = values.optLong(1);
        this.size = values.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null after means no cursor, so field 1 is left out rather than written as 0.
        if (this.after != null) {
            writer.writeLong(1, this.after);
        }
        writer.writeInt(2, this.size);
    }

    @Override
    public String toString() {
        String res = "rpc ListAtMeMessage{";
        res += "after=" + this.after;
        res += ", size=" + this.size;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
