/*
 * Carries a group id, written and read as field 1, as the only content of a request for the
 * commonly used tags of a group. fromBytes rebuilds the request from bytes through parse, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 根据群组 群组成员加载常用标签
 */
public class RequestListMessageTags extends RpcRequest2<ResponseListMessageTags> {

    public static final int HEADER = 0x818D;
    public static RequestListMessageTags fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListMessageTags(), data);
    }

    private int groupId;

    public RequestListMessageTags(int groupId) {
        this.groupId = groupId;
    }

    public RequestListMessageTags() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.groupId = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // groupId is a primitive, so it is always written. An instance made with the empty
        // constructor sends 0.
        writer.writeInt(1, this.groupId);
    }

    @Override
    public String toString() {
        String res = "rpc ListMessageTags{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
