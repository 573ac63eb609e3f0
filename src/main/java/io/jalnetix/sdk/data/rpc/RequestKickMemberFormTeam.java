/*
 * Packs a community peer and a list of user peers into a request answered by ResponseSeqDate,
 * using Bser tag 1 for the community and repeated tag 2 for the users. fromBytes lets BserParser
 * fill an empty instance through parse, serialize writes both tags in the same order, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestKickMemberFormTeam
        extends RpcRequest2<ResponseSeqDate> {
    
    public static final int HEADER = 0x79c2;
    
    public static RequestKickMemberFormTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestKickMemberFormTeam(), data);
    }
    
    private ApiCommunityOutPeer commOutPeer;
    private List<ApiUserOutPeer> userPeers;
    
    public RequestKickMemberFormTeam(ApiCommunityOutPeer commOutPeer, List<ApiUserOutPeer> userPeers) {
        this.commOutPeer = commOutPeer;
        this.userPeers = userPeers;
    }
    
    public RequestKickMemberFormTeam() {
        
    }
    
    public ApiCommunityOutPeer getCommOutPeer() {
        return this.commOutPeer;
    }
    
    public List<ApiUserOutPeer> getUserPeers() {
        return this.userPeers;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        this.commOutPeer = reader.readMessage(1, new ApiCommunityOutPeer());
        // Placeholders are created first because readMessages fills the instances it is given. One
        // new ApiUserOutPeer is made for each tag-2 occurrence, so two listed users give a
        // two-element list that is passed in and filled.
        List<ApiUserOutPeer> _userPeers = new ArrayList<ApiUserOutPeer>();
        for (int i = 0; i < reader.countRepeated(2); i++) {
            _userPeers.add(new ApiUserOutPeer());
        }
        this.userPeers = reader.readMessages(2, _userPeers);
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        // Only the community peer is checked for null, and the user list is written as it is under
        // tag 2.
        if (this.commOutPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.commOutPeer);
        writer.writeMessages(2, this.userPeers);
    }
    
    @Override
    public String toString() {
        String res = "rpc KickMemberFormTeam{";
        res += "commOutPeer=" + this.commOutPeer;
        res += ", userPeers=" + this.userPeers;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
