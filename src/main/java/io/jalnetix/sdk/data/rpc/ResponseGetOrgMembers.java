/*
 * Decodes and encodes a result with four fields: a list of ApiUserEx under tag 1, an int under tag
 * 2, a list of ApiPeer under tag 3, and an optional Boolean under tag 4. fromBytes hands a blank
 * instance to BserParser, which calls parse. parse reads the tags in ascending order, and
 * serialize writes them in the same order. The two lists are read independently, and nothing here
 * checks that their lengths match each other or totalSize.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiUserEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetOrgMembers extends RpcResponse {
    public static final int HEADER = 30131;
    public static ResponseGetOrgMembers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetOrgMembers(), data);
    }
    
    private List<ApiUserEx> members;
    private int totalSize;
    private List<ApiPeer> memberPeers;
    /**
     * Boxed Boolean so it can hold three states: true, false, or null when tag 4 was absent.
     */
    private Boolean needMore;
    
    public ResponseGetOrgMembers(List<ApiUserEx> members, int totalSize, List<ApiPeer> memberPeers, Boolean needMore) {
        this.members = members;
        this.totalSize = totalSize;
        this.memberPeers = memberPeers;
        this.needMore = needMore;
    }
    
    public ResponseGetOrgMembers() {
        
    }
    
    public List<ApiUserEx> getMembers() {
        return this.members;
    }
    
    public int getTotalSize() {
        return this.totalSize;
    }
    
    public List<ApiPeer> getMemberPeers() {
        return this.memberPeers;
    }
    
    /**
     * Returns the boxed value as is. Unboxing it in a condition throws a NullPointerException when
     * tag 4 was not present, so callers should test for null first.
     */
    public Boolean needMore() {
        return this.needMore;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiUserEx> _members = new ArrayList<ApiUserEx>();
        // One blank ApiUserEx per element counted under tag 1 gives getRepeatedObj a target for
        // each. For example, 5 encoded members yield five placeholders.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _members.add(new ApiUserEx());
        }
        this.members = reader.getRepeatedObj(1, _members);
        // Tag 2 is read as a plain int, so the field always has a value after parsing, unlike
        // needMore.
        this.totalSize = reader.getInt(2);
        List<ApiPeer> _memberPeers = new ArrayList<ApiPeer>();
        // The peers list is sized from its own tag 3 count, not from the member count.
        for (int i = 0; i < reader.getRepeatedCount(3); i ++) {
            _memberPeers.add(new ApiPeer());
        }
        this.memberPeers = reader.getRepeatedObj(3, _memberPeers);
        this.needMore = reader.optBool(4);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.members);
        writer.writeInt(2, this.totalSize);
        writer.writeRepeatedObj(3, this.memberPeers);
        // A null needMore is left out of the output, which matches the optBool read in parse.
        if (this.needMore != null) {
            writer.writeBool(4, this.needMore);
        }
    }
    
    @Override
    public String toString() {
        String res = "tuple GetOrgMembers{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
