/*
 * Carries one page of updates after a seq and state: the new seq, opaque state bytes, update
 * containers, a needMore flag, and the user and group peers the updates refer to, as fields 1 to
 * 6. parse builds a blank list for each repeated field, sized by getRepeatedCount, and hands it to
 * getRepeatedObj to fill. serialize writes the fields in number order and checks only the state
 * for null. needMore tells the caller that another page follows.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiUpdateContainer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the updates after a seq and state. needMore tells that another page follows.
 */
public class ResponseGetDifference extends RpcResponse {

    /**
     * Key that identifies this reply type, returned by getHeaderKey.
     */
    public static final int HEADER = 12;

    public static ResponseGetDifference fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetDifference(), data);
    }

    private int seq;
    /**
     * Opaque state bytes, shown in hex by toString.
     */
    private byte[] state;
    private List<ApiUpdateContainer> updates;
    /**
     * True when another page of updates follows this one.
     */
    private boolean needMore;
    private List<ApiUserOutPeer> usersRefs;
    private List<ApiGroupOutPeer> groupsRefs;

    public ResponseGetDifference(int seq, byte[] state, List<ApiUpdateContainer> updates, boolean needMore, List<ApiUserOutPeer> usersRefs, List<ApiGroupOutPeer> groupsRefs) {
        this.seq = seq;
        this.state = state;
        this.updates = updates;
        this.needMore = needMore;
        this.usersRefs = usersRefs;
        this.groupsRefs = groupsRefs;
    }

    public ResponseGetDifference() {

    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    public List<ApiUpdateContainer> getUpdates() {
        return this.updates;
    }

    /**
     * Reads the needMore flag; unlike the other accessors, its name has no get prefix.
     */
    public boolean needMore() {
        return this.needMore;
    }

    public List<ApiUserOutPeer> getUsersRefs() {
        return this.usersRefs;
    }

    public List<ApiGroupOutPeer> getGroupsRefs() {
        return this.groupsRefs;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.seq = values.readInt(1);
        this.state = values.readBytes(2);
        // Repeated objects need one blank target per encoded entry; for example, a
        // getRepeatedCount(3) of 2 gives two blank ApiUpdateContainer objects for getRepeatedObj
        // to fill.
        List<ApiUpdateContainer> _updates = new ArrayList<ApiUpdateContainer>();
        for (int i = 0; i < values.getRepeatedCount(3); i++) {
            _updates.add(new ApiUpdateContainer());
        }
        this.updates = values.getRepeatedObj(3, _updates);
        // needMore is read as a plain bool in field 4, between the update list and the peer lists.
        this.needMore = values.readBool(4);
        // Fields 5 and 6 follow the same blank-list pattern, each with its own element type.
        List<ApiUserOutPeer> _usersRefs = new ArrayList<ApiUserOutPeer>();
        for (int i = 0; i < values.getRepeatedCount(5); i++) {
            _usersRefs.add(new ApiUserOutPeer());
        }
        this.usersRefs = values.getRepeatedObj(5, _usersRefs);
        List<ApiGroupOutPeer> _groupsRefs = new ArrayList<ApiGroupOutPeer>();
        for (int i = 0; i < values.getRepeatedCount(6); i++) {
            _groupsRefs.add(new ApiGroupOutPeer());
        }
        this.groupsRefs = values.getRepeatedObj(6, _groupsRefs);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The seq and needMore are primitives and are always written.
        writer.writeInt(1, this.seq);
        // The state is the only field checked for null; the three lists pass straight to
        // writeRepeatedObj.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.state);
        writer.writeRepeatedObj(3, this.updates);
        writer.writeBool(4, this.needMore);
        writer.writeRepeatedObj(5, this.usersRefs);
        writer.writeRepeatedObj(6, this.groupsRefs);
    }

    @Override
    public String toString() {
        String res = "tuple GetDifference{";
        res += "seq=" + this.seq;
        res += ", state=" + ByteUtils.toHex(this.state);
        res += ", updates=" + this.updates;
        res += ", needMore=" + this.needMore;
        res += ", usersRefs=" + this.usersRefs;
        res += ", groupsRefs=" + this.groupsRefs;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
