/*
 * Carries an update with a peer, a message id, a readedCount and a reader id, converted to and
 * from Bser fields. fromBytes gives BserParser an empty instance, and the parser calls parse to
 * fill it. serialize writes the same field numbers back. getHeaderKey returns HEADER as this
 * update's type key, and toString prints every field.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateSuperAtReaded extends MtprotoUpdate {

    public static final int HEADER = 0x817B;
    /**
     * BserParser fills an instance built by the no-argument constructor.
     */
    public static UpdateSuperAtReaded fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateSuperAtReaded(), data);
    }

    private ApiPeer peer;
    private long msgId;
    private int readedCount;
    private int reader;

    public UpdateSuperAtReaded(ApiPeer peer,
                               long msgId,
                               int readedCount,
                               int reader) {
        this.peer = peer;
        this.msgId = msgId;
        this.readedCount = readedCount;
        this.reader = reader;
    }

    public UpdateSuperAtReaded() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public int getReadedCount() {
        return this.readedCount;
    }

    public int getReader() {
        return this.reader;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.getObj(1, new ApiPeer());
        this.msgId = values.getLong(2);
        this.readedCount = values.getInt(3);
        // The reader id sits under field number 5, not 4. Neither parse nor serialize uses number
        // 4, and both must keep using 5 for the value to round-trip.
        this.reader = values.getInt(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only peer is checked for null before writing, because the other three fields are
        // primitives and always hold a value.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.msgId);
        writer.writeInt(3, this.readedCount);
        writer.writeInt(5, this.reader);
    }

    @Override
    public String toString() {
        String res = "update SuperAtReaded{";
        res += "peer=" + this.peer;
        res += ", msgId=" + this.msgId;
        res += ", readedCount=" + this.readedCount;
        res += ", reader=" + this.reader;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateSuperAtReaded.HEADER;
    }
}
