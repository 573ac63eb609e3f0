/*
 * Holds the users and groups returned by a peer search and converts them to and from Bser.
 * fromBytes hands an empty instance to the parser. parse rebuilds both lists from repeated fields
 * 1 and 2, and serialize writes them back under the same numbers.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the users and groups that match a peer search.
 */
public class ResponsePeerSearch extends RpcResponse {

    public static final int HEADER = 234;

    /**
     * Builds an empty instance and passes it with the bytes to BserParser.parse, returning what
     * that gives back; which fields are read is set by the parse override below.
     */
    public static ResponsePeerSearch fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponsePeerSearch(), data);
    }

    private List<ApiUser> users;
    private List<ApiGroup> groups;

    public ResponsePeerSearch(List<ApiUser> users, List<ApiGroup> groups) {
        this.users = users;
        this.groups = groups;
    }

    public ResponsePeerSearch() {

    }

    public List<ApiUser> getUsers() {
        return this.users;
    }

    public List<ApiGroup> getGroups() {
        return this.groups;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // getRepeatedObj gets one blank ApiUser per entry of field 1 to fill: three users on the
        // wire give a list of three empty objects, and no entries give an empty list.
        // getRepeatedCount is called again on each loop pass.
        List<ApiUser> _users = new ArrayList<ApiUser>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _users.add(new ApiUser());
        }
        this.users = values.getRepeatedObj(1, _users);
        List<ApiGroup> _groups = new ArrayList<ApiGroup>();
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            _groups.add(new ApiGroup());
        }
        this.groups = values.getRepeatedObj(2, _groups);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // These field numbers must match the ones parse reads, or a round trip would put users and
        // groups in the wrong lists.
        writer.writeRepeatedObj(1, this.users);
        writer.writeRepeatedObj(2, this.groups);
    }

    @Override
    public String toString() {
        String res = "tuple PeerSearch{";
        res += "users=" + this.users;
        res += ", groups=" + this.groups;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
