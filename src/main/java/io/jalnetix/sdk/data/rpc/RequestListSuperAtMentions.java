/*
 * Builds a request for all mentions tied to one message, identified by an ApiOutPeer and a message
 * id. The peer is required: serialize throws an IOException before writing anything if it is null,
 * and parse reads it with getObj into a new ApiOutPeer. msgId is a primitive long, always written
 * as field 2 and read with getLong. getHeaderKey returns HEADER for the RPC layer.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

//desc:请求所有@列表
public class RequestListSuperAtMentions extends RpcRequest2<ResponseListSuperAtMentions> {

    public static final int HEADER = 0x8179;
    public static RequestListSuperAtMentions fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListSuperAtMentions(), data);
    }

    private ApiOutPeer peer;
    private long msgId;

    /**
     * The constructor accepts a null peer, but that makes any later call to serialize fail.
     */
    public RequestListSuperAtMentions(ApiOutPeer peer, long msgId) {
        this.peer = peer;
        this.msgId = msgId;
    }

    public RequestListSuperAtMentions() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getMsgId() {
        return this.msgId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.getObj(1, new ApiOutPeer());
        this.msgId = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.msgId);
    }

    @Override
    public String toString() {
        String res = "rpc ListSuperAtMentions{";
        res += "peer=" + this.peer;
        res += ", msgId=" + this.msgId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
