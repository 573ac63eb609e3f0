/*
 * Cancels a super-at on one message, sending the conversation's out-peer at tag 1 and the message
 * id as a long at tag 2, and expects a ResponseSeq reply. parse reads both tags, and serialize
 * writes them in the same order after checking the peer.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestCancelSuperAt extends RpcRequest2<ResponseSeq>
{
    public static final int HEADER = 33147;
    private ApiOutPeer peer;
    /**
     * This is a primitive, so it defaults to 0 on a blank instance and is written even then; no
     * check guards it.
     */
    private long msgId;
    
    public static RequestCancelSuperAt fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestCancelSuperAt(), data);
    }
    
    public RequestCancelSuperAt(final ApiOutPeer peer, final long msgId) {
        this.peer = peer;
        this.msgId = msgId;
    }
    
    public RequestCancelSuperAt() {
    }
    
    public ApiOutPeer getPeer() {
        return this.peer;
    }
    
    public long getMsgId() {
        return this.msgId;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.peer = values.readMessage(1, new ApiOutPeer());
        this.msgId = values.readLong(2);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // Only the peer can be null; msgId is written unconditionally after it.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeLong(2, this.msgId);
    }
    
    @Override
    public String toString() {
        String res = "rpc CancelSuperAt{";
        res = res + "peer=" + this.peer;
        res = res + ", msgId=" + this.msgId;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
