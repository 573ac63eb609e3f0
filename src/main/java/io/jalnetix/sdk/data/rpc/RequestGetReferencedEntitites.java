/*
 * Sends two lists of out peers for the ResponseGetReferencedEntitites reply: users as repeated
 * object field 1 and groups as repeated object field 2. serialize writes each list with
 * writeRepeatedObj. parse rebuilds them by first preparing blank objects and then letting the
 * reader fill them. fromBytes is the decoding entry, going through BserParser and parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the users and groups behind the given out peers.
 */
public class RequestGetReferencedEntitites extends RpcRequest2<ResponseGetReferencedEntitites> {

    public static final int HEADER = 2628;

    public static RequestGetReferencedEntitites fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetReferencedEntitites(), data);
    }

    private List<ApiUserOutPeer> users;
    private List<ApiGroupOutPeer> groups;

    /**
     * Both lists are stored as given, not copied.
     */
    public RequestGetReferencedEntitites(List<ApiUserOutPeer> users, List<ApiGroupOutPeer> groups) {
        this.users = users;
        this.groups = groups;
    }

    public RequestGetReferencedEntitites() {

    }

    public List<ApiUserOutPeer> getUsers() {
        return this.users;
    }

    public List<ApiGroupOutPeer> getGroups() {
        return this.groups;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One blank ApiUserOutPeer is created for each repeated entry of field 1, so
        // getRepeatedObj gets a list of the right length to fill. With three entries, three blanks
        // go in and the returned list becomes users. With no entries the list stays empty.
        List<ApiUserOutPeer> _users = new ArrayList<ApiUserOutPeer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _users.add(new ApiUserOutPeer());
        }
        this.users = values.getRepeatedObj(1, _users);
        // Same two-step pattern for groups on field 2. The blank type must match what serialize
        // wrote there.
        List<ApiGroupOutPeer> _groups = new ArrayList<ApiGroupOutPeer>();
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            _groups.add(new ApiGroupOutPeer());
        }
        this.groups = values.getRepeatedObj(2, _groups);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.users);
        writer.writeRepeatedObj(2, this.groups);
    }

    @Override
    public String toString() {
        String res = "rpc GetReferencedEntitites{";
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
