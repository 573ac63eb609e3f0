/*
 * Carries an update holding a peer, a message id, an int failUser and a reason string, converted
 * to and from Bser fields numbered 1 to 4. fromBytes hands an empty instance to BserParser, which
 * drives parse, and serialize writes the same numbers in the same order. The four-argument
 * constructor stores its values as given. There are no setters, so after construction only parse
 * changes the fields.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateSuperAtFailure extends MtprotoUpdate {

    public static final int HEADER = 0x8A7C;
    /**
     * BserParser fills an empty instance from data, which is why the no-argument constructor
     * exists.
     */
    public static UpdateSuperAtFailure fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateSuperAtFailure(), data);
    }

    private ApiPeer peer;
    private long msgId;
    private int failUser;
    private String reason;

    public UpdateSuperAtFailure(ApiPeer peer,
                                long msgId,
                                int failUser,
                                String reason) {
        this.peer = peer;
        this.msgId = msgId;
        this.failUser = failUser;
        this.reason = reason;
    }

    public UpdateSuperAtFailure() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public int getFailUser() {
        return this.failUser;
    }

    public String getReason() {
        return this.reason;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Each value is read by its field number, so field 3 becomes failUser and field 4 becomes
        // reason. Changing a number here without changing serialize would read the wrong slot.
        this.peer = values.getObj(1, new ApiPeer());
        this.msgId = values.getLong(2);
        this.failUser = values.getInt(3);
        this.reason = values.getString(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.msgId);
        writer.writeInt(3, this.failUser);
        // This check runs only after fields 1 to 3 have been written. A null reason therefore
        // throws an IOException with peer, msgId and failUser already passed to the writer.
        if (this.reason == null) {
            throw new IOException();
        }
        writer.writeString(4, this.reason);
    }

    @Override
    public String toString() {
        String res = "update SuperAtFailure{";
        res += "peer=" + this.peer;
        res += ", msgId=" + this.msgId;
        res += ", failUser=" + this.failUser;
        res += ", reason=" + this.reason;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateSuperAtFailure.HEADER;
    }
}
