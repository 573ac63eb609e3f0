/*
 * Carries an update holding a peer and a message id, converted to and from Bser fields. fromBytes
 * hands an empty instance to BserParser, which calls parse to read field 1 as an ApiPeer and field
 * 2 as a long. serialize writes the same two field numbers back, so the two methods must keep
 * their numbering in step. getHeaderKey reports HEADER as the update's type key.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateSuperAtCanceled extends MtprotoUpdate {

    public static final int HEADER = 0x817C;
    /**
     * BserParser fills an empty instance from data, which is why the no-argument constructor
     * exists.
     */
    public static UpdateSuperAtCanceled fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateSuperAtCanceled(), data);
    }

    private ApiPeer peer;
    private long msgId;

    public UpdateSuperAtCanceled(ApiPeer peer,
                                 long msgId) {
        this.peer = peer;
        this.msgId = msgId;
    }

    public UpdateSuperAtCanceled() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getMsgId() {
        return this.msgId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.getObj(1, new ApiPeer());
        this.msgId = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A missing peer aborts serialization with an IOException before any field is written;
        // msgId needs no such check because a long cannot be null.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.msgId);
    }

    @Override
    public String toString() {
        String res = "update SuperAtCanceled{";
        res += "peer=" + this.peer;
        res += ", msgId=" + this.msgId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateSuperAtCanceled.HEADER;
    }
}
