/*
 * Update for one message in a peer: peer, sender id, random id, date, the message body and an
 * optional quoted message, in Bser fields 1 to 6. The body is kept not as a nested object but as a
 * byte field. parse decodes it with ApiMessage.fromBytes and serialize encodes it with
 * buildContainer, so both sides rely on that container form.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiQuotedMessage;

import java.io.IOException;

/**
 * A new message in a peer: sender, random id, date and content, with the quoted message when it is
 * a reply.
 */
public class UpdateMessage extends MtprotoUpdate {

    public static final int HEADER = 55;

    public static UpdateMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessage(), data);
    }

    private ApiPeer peer;
    private int senderUid;
    private long rid;
    private long date;
    private ApiMessage message;
    private ApiQuotedMessage quotedMessage;

    public UpdateMessage(ApiPeer peer, int senderUid, long rid, long date, ApiMessage message, ApiQuotedMessage quotedMessage) {
        this.peer = peer;
        this.senderUid = senderUid;
        this.rid = rid;
        this.date = date;
        this.message = message;
        this.quotedMessage = quotedMessage;
    }

    public UpdateMessage() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public int getSenderUid() {
        return this.senderUid;
    }

    public long getRid() {
        return this.rid;
    }

    public long getDate() {
        return this.date;
    }

    public ApiMessage getMessage() {
        return this.message;
    }

    public ApiQuotedMessage getQuotedMessage() {
        return this.quotedMessage;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // peer is read as a required object into a fresh ApiPeer, while quotedMessage in field 6
        // uses an optional read, matching the null checks in serialize.
        this.peer = values.readObject(1, new ApiPeer());
        this.senderUid = values.readInt(2);
        this.rid = values.readLong(3);
        this.date = values.readLong(4);
        // Field 5 holds raw bytes that ApiMessage.fromBytes turns into the message object.
        this.message = ApiMessage.fromBytes(values.readBytes(5));
        this.quotedMessage = values.readOptionalObject(6, new ApiQuotedMessage());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // peer and message are both required, and each is checked just before its field. A null
        // message therefore fails after fields 1 to 4 are already written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeInt(2, this.senderUid);
        writer.writeLong(3, this.rid);
        writer.writeLong(4, this.date);
        if (this.message == null) {
            throw new IOException();
        }
        writer.writeBytes(5, this.message.buildContainer());
        // A null quotedMessage simply leaves field 6 out; it is the only optional field.
        if (this.quotedMessage != null) {
            writer.writeObject(6, this.quotedMessage);
        }
    }

    @Override
    public String toString() {
        String res = "update Message{";
        res += "peer=" + this.peer;
        res += ", senderUid=" + this.senderUid;
        res += ", rid=" + this.rid;
        res += ", date=" + this.date;
        res += ", message=" + this.message;
        res += ", quotedMessage=" + this.quotedMessage;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
