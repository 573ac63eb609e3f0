/*
 * Deletes one announcement of a community, identified by commId and rid, and expects a
 * ResponseSeq. Both tags are required: serialize needs a non-null commId, and rid is a primitive
 * long that is always written. parse reads them back in the same tag order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestDeleteCommunityAnnouncement extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x7a3a;
    public static RequestDeleteCommunityAnnouncement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestDeleteCommunityAnnouncement(), data);
    }

    private String commId;
    /**
     * Defaults to 0 when built through the no-argument constructor, and serialize sends that 0
     * because a primitive cannot be checked for absence.
     */
    private long rid;

    public RequestDeleteCommunityAnnouncement(String commId, long rid) {
        this.commId = commId;
        this.rid = rid;
    }

    public RequestDeleteCommunityAnnouncement() {

    }

    public String getCommId() {
        return this.commId;
    }

    public long getRid() {
        return this.rid;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.readString( 1);
        this.rid = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // commId is checked before either write, so a failed call leaves nothing written.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        writer.writeLong(2, this.rid);
    }

    @Override
    public String toString() {
        String res = "rpc DeleteCommunityAnnouncement{";
        res += "commId=" + commId;
        res += ", rid=" + rid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
