/*
 * Moves a peer into a dialog group number, for a ResponseSeq reply. The out peer goes as object
 * field 1 and the group as int field 2. serialize and parse must agree on that numbering, and
 * fromBytes decodes through BserParser into a blank instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

/**
 * Moves a dialog to a dialog group (0 pins it, 1 unpins it).
 */
public class RequestMovePeerToGroup extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 33130;

    public static RequestMovePeerToGroup fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestMovePeerToGroup(), data);
    }

    private ApiOutPeer peer;
    /**
     * Passed through as a raw int; the constructor, serialize and parse check no range here.
     */
    private int group;

    public RequestMovePeerToGroup(ApiOutPeer peer, int group) {
        this.peer = peer;
        this.group = group;
    }

    public RequestMovePeerToGroup() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public int getGroup() {
        return this.group;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiOutPeer());
        this.group = values.readInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer aborts with a bare IOException before any field is written. group always has
        // a value.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeInt(2, this.group);
    }

    @Override
    public String toString() {
        String res = "rpc MovePeerToGroup{";
        res += "peer=" + this.peer;
        res += ", group=" + this.group;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
