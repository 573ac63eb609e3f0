/*
 * Carries the reply to creating a group: sequence number, state bytes, date, the new group, and
 * lists of users and user peers, all mapped to Bser fields 1 to 6. parse and serialize must agree
 * on these field numbers, which are not in declaration order: date is field 6 but comes third in
 * both methods. The two lists are read by first building the right number of empty elements and
 * then letting the reader fill them.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Response to group creation
 */
public class ResponseCreateGroup extends RpcResponse {
    public static final int HEADER = 0xd8;
    public static ResponseCreateGroup fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCreateGroup(), data);
    }

    /**
     * Each field corresponds to one Bser field: seq 1, state 2, group 3, users 4, userPeers 5,
     * date 6.
     */
    private int seq;
    private byte[] state;
    private long date;
    private ApiGroup group;
    private List<ApiUser> users;
    private List<ApiUserOutPeer> userPeers;

    public ResponseCreateGroup(int seq, byte[] state, long date, ApiGroup group, List<ApiUser> users, List<ApiUserOutPeer> userPeers) {
        this.seq = seq;
        this.state = state;
        this.date = date;
        this.group = group;
        this.users = users;
        this.userPeers = userPeers;
    }

    public ResponseCreateGroup() {

    }

    public int getSeq() {
        return this.seq;
    }

    /**
     * The stored array itself is returned, not a copy, so changes made through it alter this
     * response.
     */
    public byte[] getState() {
        return this.state;
    }

    public long getDate() {
        return this.date;
    }

    public ApiGroup getGroup() {
        return this.group;
    }

    public List<ApiUser> getUsers() {
        return this.users;
    }

    public List<ApiUserOutPeer> getUserPeers() {
        return this.userPeers;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.seq = reader.getInt(1);
        this.state = reader.getBytes(2);
        // date is read from field 6, not field 4. Reading it by position would pick up the users
        // list instead.
        this.date = reader.getLong(6);
        this.group = reader.getObj(3, new ApiGroup());
        {
            // getRepeatedObj receives a list of empty templates whose size equals the number of
            // entries in field 4. For example, three encoded users produce three new ApiUser
            // objects, one per entry. getRepeatedCount is evaluated again on each loop test.
            List<ApiUser> parsedList = new ArrayList<>();
            for (int i = 0; i < reader.getRepeatedCount(4); i++) {
                parsedList.add(new ApiUser());
            }
            this.users = reader.getRepeatedObj(4, parsedList);
        }
        {
            // The same template approach is used for the user peers in field 5.
            List<ApiUserOutPeer> parsedList = new ArrayList<>();
            for (int i = 0; i < reader.getRepeatedCount(5); i++) {
                parsedList.add(new ApiUserOutPeer());
            }
            this.userPeers = reader.getRepeatedObj(5, parsedList);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.seq);
        // state and group are checked before writing, and a null value throws an IOException
        // partway through, after the earlier fields have been written.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.state);
        writer.writeLong(6, this.date);
        if (this.group == null) {
            throw new IOException();
        }
        writer.writeObject(3, this.group);
        // The lists go to writeRepeatedObj as they are, with no null check here.
        writer.writeRepeatedObj(4, this.users);
        writer.writeRepeatedObj(5, this.userPeers);
    }

    @Override
    public String toString() {
        String res = "tuple CreateGroup{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
