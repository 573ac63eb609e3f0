/*
 * Encodes an RPC request that names one message by its dialog peer, its time and its id, answered
 * with ResponseVoid. Field 1 holds the ApiOutPeer as a nested object, and fields 2 and 3 hold the
 * two longs. parse and serialize use the same numbering, and fromBytes builds an instance from raw
 * bytes through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

/**
收藏消息
 */
public class RequestEnshrineMessage extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x8124;
    public static RequestEnshrineMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEnshrineMessage(), data);
    }
    private ApiOutPeer dialogPeer;
    /**
     * Primitive long, so it defaults to 0 when not set; unlike the peer, it is never checked
     * before writing.
     */
    private long messageTime;
    private long messageId;

    public RequestEnshrineMessage(ApiOutPeer dialogPeer, long messageTime, long messageId){
        this.dialogPeer = dialogPeer;
        this.messageTime = messageTime;
        this.messageId = messageId;
    }

    public RequestEnshrineMessage(){

    }

    public ApiOutPeer getDialogPeer() {
        return this.dialogPeer;
    }
    /**
    消息时间
     */
    public long getMessageTime() {
        return this.messageTime;
    }
    /**
    消息ID
     */
    public long getMessageId() {
        return this.messageId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        // A fresh ApiOutPeer is passed to getObj as the object to fill from field 1.
        this.dialogPeer = values.getObj(1, new ApiOutPeer());
        this.messageTime = values.getLong(2);
        this.messageId = values.getLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Only the peer is checked; the two longs are always written, zero included.
        if (this.dialogPeer == null) throw new IOException();
        writer.writeObject(1, this.dialogPeer);
        writer.writeLong(2, this.messageTime);
        writer.writeLong(3, this.messageId);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc EnshrineMessage{dialogPeer=" + this.dialogPeer;
        res += ", messageTime=" + this.messageTime;
        res += ", messageId=" + this.messageId;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
