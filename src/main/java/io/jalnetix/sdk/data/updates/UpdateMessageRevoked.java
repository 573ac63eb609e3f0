/*
 * Represents an update that revokes a message, identified by a peer and an rid, and converts it to
 * and from Bser. BserParser calls parse on the empty instance made by fromBytes, while serialize
 * writes the same two tags back and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateMessageRevoked extends MtprotoUpdate {

    public static final int HEADER = 0x8157;

    public static UpdateMessageRevoked fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageRevoked(), data);
    }

    private ApiPeer peer;

    private long rid;

    public UpdateMessageRevoked(ApiPeer peer, long rid) {
        this.peer = peer;
        this.rid = rid;
    }

    public UpdateMessageRevoked() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Tag 1 is read into a fresh ApiPeer and tag 2 as a long; these tags must stay in step
        // with those used in serialize.
        this.peer = reader.readMessage(1, new ApiPeer());
        this.rid = reader.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer, as left by the no-argument constructor, makes serialization fail with an
        // IOException before any field is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeLong(2, this.rid);
    }

    @Override
    public String toString() {
        String res = "update MessageRevoked{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
