/*
 * Carries two independent lists, ApiUser entries under tag 1 and ApiGroup entries under tag 2, as
 * a Bser-encoded RPC response. fromBytes gives BserParser a blank instance, and parse reads the
 * users first and then the groups. serialize writes them in the same tag order. Each list is sized
 * from its own repeated count, and nothing here links a user to a group.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetReferencedEntitites extends RpcResponse {
    /**
     * Type key returned by getHeaderKey.
     */
    public static final int HEADER = 2629;
    public static ResponseGetReferencedEntitites fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetReferencedEntitites(), data);
    }
    
    private List<ApiUser> users;
    private List<ApiGroup> groups;
    
    public ResponseGetReferencedEntitites(List<ApiUser> users, List<ApiGroup> groups) {
        this.users = users;
        this.groups = groups;
    }
    
    public ResponseGetReferencedEntitites() {
        
    }
    
    public List<ApiUser> getUsers() {
        return this.users;
    }
    
    public List<ApiGroup> getGroups() {
        return this.groups;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        List<ApiUser> _users = new ArrayList<ApiUser>();
        // Creates one blank ApiUser per element counted under tag 1, as the targets for
        // getRepeatedObj.
        for (int i = 0; i < reader.getRepeatedCount(1); i ++) {
            _users.add(new ApiUser());
        }
        this.users = reader.getRepeatedObj(1, _users);
        List<ApiGroup> _groups = new ArrayList<ApiGroup>();
        // The groups use their own tag 2 count. For example, 3 users and 0 groups give three
        // ApiUser placeholders and an empty group list.
        for (int i = 0; i < reader.getRepeatedCount(2); i ++) {
            _groups.add(new ApiGroup());
        }
        this.groups = reader.getRepeatedObj(2, _groups);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Writes users before groups, which matches the tag order that parse reads.
        writer.writeRepeatedObj(1, this.users);
        writer.writeRepeatedObj(2, this.groups);
    }
    
    @Override
    public String toString() {
        String res = "tuple GetReferencedEntitites{"
                + "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
    	return HEADER;
    }
}
