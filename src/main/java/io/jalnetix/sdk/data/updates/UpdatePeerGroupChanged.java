/*
 * Carries an update saying a peer moved from one group key to another, with a sort date, as
 * numbered Bser fields. fromBytes builds an empty instance and has BserParser.parse fill it
 * through parse, and serialize writes the same four fields back out. parse and serialize must keep
 * field numbers 1 to 4 matched, because each number is the only link between a field and its slot
 * in the encoded data.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdatePeerGroupChanged extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey; it marks encoded data as this update type.
     */
    public static final int HEADER = 0x816b;
    public static UpdatePeerGroupChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdatePeerGroupChanged(), data);
    }
    private ApiPeer peer;
    private int fromGroupKey;
    private int toGroupKey;
    private long sortDate;
    public UpdatePeerGroupChanged(ApiPeer peer,int fromGroupKey,int toGroupKey,long sortDate) {
        this.peer = peer;
        this.fromGroupKey = fromGroupKey;
        this.toGroupKey = toGroupKey;
        this.sortDate = sortDate;
    }
    /**
     * Empty constructor that fromBytes needs, so that parse can set the fields after construction.
     */
    public UpdatePeerGroupChanged() {
 }
    public ApiPeer getPeer() {
        return this.peer;
    }
    public int getFromGroupKey() {
        return this.fromGroupKey;
    }
    public int getToGroupKey() {
        return this.toGroupKey;
    }
    public long getSortDate() {
        return this.sortDate;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        // The peer is decoded into a fresh ApiPeer from field 1; the two ints and the long follow
        // from fields 2, 3 and 4.
        this.peer = reader.readMessage(1, new ApiPeer());
        this.fromGroupKey = reader.readInt(2);
        this.toGroupKey = reader.readInt(3);
        this.sortDate = reader.readLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only peer can be null, so it is the only field checked. A null peer throws IOException
        // before any field of this object is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeInt(2, this.fromGroupKey);
        writer.writeInt(3, this.toGroupKey);
        writer.writeLong(4, this.sortDate);
    }

    @Override
    public String toString() {
        String res = "update PeerGroupChanged{";
        res += "peer=" + this.peer;
        res += ", fromGroupKey=" + this.fromGroupKey;
        res += ", toGroupKey=" + this.toGroupKey;
        res += ", sortDate=" + this.sortDate;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdatePeerGroupChanged.HEADER;
    }
}
