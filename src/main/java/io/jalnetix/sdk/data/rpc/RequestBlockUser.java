/*
 * Blocks the user given by a user out-peer at tag 1 and expects a ResponseSeq reply. fromBytes
 * runs parse on a blank instance, and serialize throws IOException when the peer is null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class RequestBlockUser extends RpcRequest2<ResponseSeq>
{
    public static final int HEADER = 2636;
    private ApiUserOutPeer peer;
    
    public static RequestBlockUser fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestBlockUser(), data);
    }
    
    public RequestBlockUser(final ApiUserOutPeer peer) {
        this.peer = peer;
    }
    
    public RequestBlockUser() {
    }
    
    public ApiUserOutPeer getPeer() {
        return this.peer;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        // The nested peer is decoded into a new ApiUserOutPeer each time parse runs, replacing any
        // earlier value.
        this.peer = values.readMessage(1, new ApiUserOutPeer());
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
        String res = "rpc BlockUser{";
        res = res + "peer=" + this.peer;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
