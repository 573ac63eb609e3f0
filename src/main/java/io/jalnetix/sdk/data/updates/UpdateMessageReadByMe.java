/*
 * Update giving a peer, a start date and an optional unread counter, in Bser fields 1 to 3. The
 * counter is a boxed Integer, so null stands for a missing field 3 on both the read and the write
 * side.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

/**
 * The messages of a peer were read by the user on another device up to startDate. The unread
 * counter is optional.
 */
public class UpdateMessageReadByMe extends MtprotoUpdate {

    public static final int HEADER = 50;

    public static UpdateMessageReadByMe fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageReadByMe(), data);
    }

    private ApiPeer peer;
    private long startDate;
    /**
     * null means no counter; a value of 0 is a real count and is written.
     */
    private Integer unreadCounter;

    public UpdateMessageReadByMe(ApiPeer peer, long startDate, Integer unreadCounter) {
        this.peer = peer;
        this.startDate = startDate;
        this.unreadCounter = unreadCounter;
    }

    public UpdateMessageReadByMe() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public Integer getUnreadCounter() {
        return this.unreadCounter;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiPeer());
        this.startDate = values.readLong(2);
        // Optional read for field 3, the counterpart of serialize skipping the field when the
        // counter is null.
        this.unreadCounter = values.readOptionalInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.startDate);
        if (this.unreadCounter != null) {
            // Unboxed to int here; the null check above keeps this line from ever seeing null.
            writer.writeInt(3, this.unreadCounter);
        }
    }

    @Override
    public String toString() {
        String res = "update MessageReadByMe{";
        res += "peer=" + this.peer;
        res += ", startDate=" + this.startDate;
        // Shows unreadCounter=null when the counter is absent.
        res += ", unreadCounter=" + this.unreadCounter;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
