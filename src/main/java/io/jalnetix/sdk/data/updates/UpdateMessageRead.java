/*
 * Update giving a peer and a start date as a long, in Bser fields 1 and 2, read and written in the
 * same order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

/**
 * The messages of a peer were read by the other side up to startDate.
 */
public class UpdateMessageRead extends MtprotoUpdate {

    public static final int HEADER = 19;

    public static UpdateMessageRead fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageRead(), data);
    }

    private ApiPeer peer;
    /**
     * Primitive long, so an instance from the empty constructor holds 0 until parse sets it.
     */
    private long startDate;

    public UpdateMessageRead(ApiPeer peer, long startDate) {
        this.peer = peer;
        this.startDate = startDate;
    }

    public UpdateMessageRead() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getStartDate() {
        return this.startDate;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The peer is a required object, filled into a fresh ApiPeer; the date is a plain long
        // taken as sent.
        this.peer = values.readObject(1, new ApiPeer());
        this.startDate = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer throws before anything is written, since peer is the first field.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.startDate);
    }

    @Override
    public String toString() {
        String res = "update MessageRead{";
        res += "peer=" + this.peer;
        // startDate prints as the raw long, with no date formatting.
        res += ", startDate=" + this.startDate;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
