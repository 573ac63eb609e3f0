/*
 * Wraps a single group peer as a request whose reply type is ResponseSeq, converting it to and
 * from the Bser tagged-field format. fromBytes builds an empty instance with the no-argument
 * constructor and hands it to BserParser, which fills it through parse. serialize writes the same
 * peer back under tag 1, and getHeaderKey supplies HEADER to identify the request.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;

import java.io.IOException;

public class RequestJoinGroupByPeer
        extends RpcRequest2<ResponseSeq> {
    
    public static final int HEADER = 0xaa2;
    
    public static RequestJoinGroupByPeer fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestJoinGroupByPeer(), data);
    }
    
    private ApiGroupOutPeer groupPeer;
    
    public RequestJoinGroupByPeer(ApiGroupOutPeer groupPeer) {
        this.groupPeer = groupPeer;
    }
    
    public RequestJoinGroupByPeer() {
        
    }
    
    public ApiGroupOutPeer getGroupPeer() {
        return this.groupPeer;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        this.groupPeer = reader.readMessage(1, new ApiGroupOutPeer());
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        // A request without a peer cannot be encoded, so serialize fails before anything is
        // written.
        if (this.groupPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.groupPeer);
    }
    
    @Override
    public String toString() {
        String res = "rpc JoinGroupByPeer{";
        res += "groupPeer=" + this.groupPeer;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
