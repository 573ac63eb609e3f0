/*
 * Holds one group peer as a request answered by ResponseSeq, with the peer encoded as a nested
 * Bser message under tag 1. fromBytes builds a blank instance and lets BserParser call parse, and
 * serialize writes the peer back. RequestJoinGroupByPeer uses the same layout, so the HEADER
 * returned by getHeaderKey is what tells the two apart.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;

import java.io.IOException;

public class RequestLeaveAndDelete
        extends RpcRequest2<ResponseSeq> {
    
    public static final int HEADER = 0xaa1;
    
    public static RequestLeaveAndDelete fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestLeaveAndDelete(), data);
    }
    
    private ApiGroupOutPeer groupPeer;
    
    public RequestLeaveAndDelete(ApiGroupOutPeer groupPeer) {
        this.groupPeer = groupPeer;
    }
    
    public RequestLeaveAndDelete() {
        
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
        // Encoding without a peer is rejected before the writer is touched.
        if (this.groupPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.groupPeer);
    }
    
    @Override
    public String toString() {
        String res = "rpc LeaveAndDelete{";
        res += "groupPeer=" + this.groupPeer;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
