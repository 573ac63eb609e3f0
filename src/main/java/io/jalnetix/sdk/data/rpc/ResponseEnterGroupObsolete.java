/*
 * Holds the reply to entering a group: the group, its user list, rid, seq, a state byte array and
 * date, at field ids 1 through 6. fromBytes builds an empty instance and passes it with the bytes
 * to BserParser.parse. parse reads the ids in order, and serialize writes them in that same order
 * with the same ids.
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

public class ResponseEnterGroupObsolete extends RpcResponse {
    public static final int HEADER = 200;

    public static ResponseEnterGroupObsolete fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseEnterGroupObsolete(), data);
    }

    private ApiGroup group;
    private List<ApiUser> users;
    private long rid;
    private int seq;
    private byte[] state;
    private long date;

    public ResponseEnterGroupObsolete(ApiGroup group, List<ApiUser> users, long rid, int seq, byte[] state, long date) {
        this.group = group;
        this.users = users;
        this.rid = rid;
        this.seq = seq;
        this.state = state;
        this.date = date;
    }

    /**
     * Empty so fromBytes has a blank object to pass to the parser.
     */
    public ResponseEnterGroupObsolete() {

    }

    public ApiGroup getGroup() {
        return this.group;
    }

    public List<ApiUser> getUsers() {
        return this.users;
    }

    public long getRid() {
        return this.rid;
    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    public long getDate() {
        return this.date;
    }

    /**
     * Builds the user list by adding one blank ApiUser per entry reported by readListSize(2), then
     * hands that list to readList(2, ...) and keeps what it returns. For three users, three empty
     * ApiUser objects are handed over. The loop condition calls readListSize again on every pass.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.group = values.readObject(1, new ApiGroup());
        List<ApiUser> usersValue = new ArrayList<ApiUser>();
        for (int i = 0; i < values.readListSize(2); i++) {
            usersValue.add(new ApiUser());
        }
        this.users = values.readList(2, usersValue);
        this.rid = values.readLong(3);
        this.seq = values.readInt(4);
        this.state = values.readBytes(5);
        this.date = values.readLong(6);
    }

    /**
     * group and state must be non-null or an IOException is thrown. A null group stops before
     * anything is written. A null state stops after fields 1 to 4 have already gone to the writer.
     * The users list is passed to writeList without a check here.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.group == null) {
            throw new IOException();
        }
        writer.write(1, this.group);
        writer.writeList(2, this.users);
        writer.write(3, this.rid);
        writer.write(4, this.seq);
        if (this.state == null) {
            throw new IOException();
        }
        writer.write(5, this.state);
        writer.write(6, this.date);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple EnterGroupObsolete{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
