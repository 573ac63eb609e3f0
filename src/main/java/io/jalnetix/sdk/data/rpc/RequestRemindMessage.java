/*
 * Carries a reminder for a scheduled message, typed with ResponseVoid, made of the dialog peer,
 * the message's send time, its id and the time to remind. The peer is a nested ApiOutPeer object
 * under BSER tag 1, and the three longs follow under tags 2 to 4, with the same numbering in parse
 * and serialize. fromBytes rebuilds an instance from bytes, and getHeaderKey returns the message
 * type constant.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestRemindMessage extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x8138;
    public static RequestRemindMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRemindMessage(), data);
    }

    //预定消息的会话peer
    private ApiOutPeer dialogPeer;
    //预定消息的发送时间
    private long messageTime;
    //预定消息的id
    private long messageId;
    //提醒时间
    private long remindTime;

    public RequestRemindMessage(ApiOutPeer dialogPeer, long messageTime, long messageId, long remindTime) {
        this.dialogPeer = dialogPeer;
        this.messageTime = messageTime;
        this.messageId = messageId;
        this.remindTime = remindTime;
    }

    public RequestRemindMessage() {

    }

    public ApiOutPeer getDialogPeer() {
        return this.dialogPeer;
    }

    public long getMessageTime() {
        return this.messageTime;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public long getRemindTime() {
        return this.remindTime;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A fresh ApiOutPeer is handed to readObject as the object that tag 1 is decoded into.
        this.dialogPeer = values.readObject(1, new ApiOutPeer());
        this.messageTime = values.readLong(2);
        this.messageId = values.readLong(3);
        this.remindTime = values.readLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the peer can be null. The two times and the id are primitive longs, so they are
        // written as they are, zero included.
        if (this.dialogPeer == null) {
            throw new IOException();
        }
        writer.write(1, this.dialogPeer);
        writer.write(2, this.messageTime);
        writer.write(3, this.messageId);
        writer.write(4, this.remindTime);
    }

    @Override
    public String toString() {
        String res = "rpc RemindMessage{";
        // String concatenation uses the peer's own toString, or prints null when no peer is set.
        res += "dialogPeer=" + this.dialogPeer;
        res += ", messageTime=" + this.messageTime;
        res += ", messageId=" + this.messageId;
        res += ", remindTime=" + this.remindTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
