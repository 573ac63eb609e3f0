/*
 * Carries an update that replaces the content of one message, identified by a peer and an rid, and
 * converts it to and from the Bser format. fromBytes builds an empty instance and lets BserParser
 * drive parse to fill it. serialize writes the same three fields back under the same tags, 1 to 3,
 * and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateMessageContentChanged extends MtprotoUpdate {

    public static final int HEADER = 0x00A2;

    /**
     * Static entry point: the no-argument constructor supplies an empty object that BserParser
     * then fills through parse.
     */
    public static UpdateMessageContentChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageContentChanged(), data);
    }

    private ApiPeer peer;

    private long rid;

    private ApiMessage message;

    public UpdateMessageContentChanged(ApiPeer peer, long rid, ApiMessage message) {
        this.peer = peer;
        this.rid = rid;
        this.message = message;
    }

    public UpdateMessageContentChanged() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public ApiMessage getMessage() {
        return this.message;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.peer = reader.readMessage(1, new ApiPeer());
        this.rid = reader.readLong(2);
        // Field 3 holds the message as raw bytes rather than as a nested message, so it is decoded
        // separately by ApiMessage.fromBytes.
        this.message = ApiMessage.fromBytes(reader.readBytes(3));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A missing peer aborts with an IOException before anything is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeLong(2, this.rid);
        // This check runs after fields 1 and 2 are already in the writer, so a null message leaves
        // them written when the exception is thrown.
        if (this.message == null) {
            throw new IOException();
        }
        // buildContainer yields the byte form that parse later reads back through
        // ApiMessage.fromBytes.
        writer.writeBytes(3, this.message.buildContainer());
    }

    @Override
    public String toString() {
        String res = "update MessageContentChanged{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", message=" + this.message;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
