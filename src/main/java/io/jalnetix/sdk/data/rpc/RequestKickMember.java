/*
 * Encodes a member-removal request, answered by ResponseSeqDate, that holds a list of user peers,
 * an access hash and an org id under Bser tags 1, 2 and 3. fromBytes fills a blank instance via
 * parse, serialize writes the three tags in order, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestKickMember
        extends RpcRequest2<ResponseSeqDate> {
    
    public static final int HEADER = 0x755a;
    
    public static RequestKickMember fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestKickMember(), data);
    }
    
    private List<ApiUserOutPeer> members;
    private long accesssHash;
    private String orgId;
    
    public RequestKickMember(List<ApiUserOutPeer> members, long accesssHash, String orgId) {
        this.members = members;
        this.accesssHash = accesssHash;
        this.orgId = orgId;
    }
    
    public RequestKickMember() {
        
    }
    
    public List<ApiUserOutPeer> getMembers() {
        return this.members;
    }
    
    public long getAccesssHash() {
        return this.accesssHash;
    }
    
    public String getOrgId() {
        return this.orgId;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        // readMessages fills the objects it is given, so one blank ApiUserOutPeer is created first
        // for each repeated tag-1 entry. With three entries, three placeholders are added and then
        // filled. countRepeated is called again on each loop test.
        List<ApiUserOutPeer> _members = new ArrayList<ApiUserOutPeer>();
        for (int i = 0; i < reader.countRepeated(1); i++) {
            _members.add(new ApiUserOutPeer());
        }
        this.members = reader.readMessages(1, _members);
        this.accesssHash = reader.readLong(2);
        this.orgId = reader.readString(3);
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        // The member list is written as repeated messages under tag 1, and only orgId is checked
        // for null.
        writer.writeMessages(1, this.members);
        writer.writeLong(2, this.accesssHash);
        if (this.orgId == null) {
            throw new IOException();
        }
        writer.writeString(3, this.orgId);
    }
    
    @Override
    public String toString() {
        String res = "rpc KickMember{";
        res += "members=" + this.members;
        res += ", accesssHash=" + this.accesssHash;
        res += ", orgId=" + this.orgId;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
