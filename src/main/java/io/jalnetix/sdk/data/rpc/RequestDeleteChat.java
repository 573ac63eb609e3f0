/*
 * Asks to delete the chat with a given ApiOutPeer and expects a ResponseSeq in reply. The peer is
 * the one required field, at tag 1: parse reads it with readMessage, and serialize refuses it when
 * null. getHeaderKey reports HEADER for this request type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestDeleteChat extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x64;
    public static RequestDeleteChat fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestDeleteChat(), data);
    }

    private ApiOutPeer peer;

    public RequestDeleteChat(ApiOutPeer peer) {
        this.peer = peer;
    }

    public RequestDeleteChat() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readMessage(1, new ApiOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer, as left by the no-argument constructor, makes serialization fail before any
        // bytes are written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "rpc DeleteChat{";
        res += "peer=" + peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
