/*
 * Archives the chat named by one out-peer message at tag 1 and expects a ResponseSeq reply.
 * fromBytes feeds a blank instance to BserParser, which calls parse, and serialize refuses a null
 * peer with IOException before writing.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestArchiveChat extends RpcRequest2<ResponseSeq>
{
    public static final int HEADER = 2654;
    private ApiOutPeer peer;
    
    public static RequestArchiveChat fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestArchiveChat(), data);
    }
    
    public RequestArchiveChat(final ApiOutPeer peer) {
        this.peer = peer;
    }
    
    public RequestArchiveChat() {
    }
    
    public ApiOutPeer getPeer() {
        return this.peer;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        // Reads tag 1 into a fresh ApiOutPeer that is handed to the reader, replacing any earlier
        // peer.
        this.peer = values.readMessage(1, new ApiOutPeer());
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
    }
    
    @Override
    public String toString() {
        String res = "rpc ArchiveChat{";
        res = res + "peer=" + this.peer;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
