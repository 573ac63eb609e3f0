/*
 * Represents an update about one message in a dialog, located by an outgoing peer, a time and an
 * id, and moves it to and from the Bser format. fromBytes hands an empty instance to BserParser,
 * which calls parse to fill the three tagged fields. serialize writes them back under tags 1 to 3,
 * and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class UpdateMessageEnshrined extends MtprotoUpdate {

    public static final int HEADER = 0x812E;

    /**
     * Relies on the public no-argument constructor, since parsing fills an existing empty object
     * rather than building one from arguments.
     */
    public static UpdateMessageEnshrined fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageEnshrined(), data);
    }

    private ApiOutPeer dialogPeer;

    private long messageTime;

    private long messageId;

    public UpdateMessageEnshrined(ApiOutPeer dialogPeer, long messageTime, long messageId) {
        this.dialogPeer = dialogPeer;
        this.messageTime = messageTime;
        this.messageId = messageId;
    }

    public UpdateMessageEnshrined() {

    }

    public ApiOutPeer getDialogPeer() {
        return this.dialogPeer;
    }

    public long getMessageTime() {
        return this.messageTime;
    }

    public long getMessageId() {
        return this.messageId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Only field 1 is an object; the two longs follow as tags 2 and 3, matching the tags
        // serialize writes.
        this.dialogPeer = reader.readMessage(1, new ApiOutPeer());
        this.messageTime = reader.readLong(2);
        this.messageId = reader.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only dialogPeer is checked, because the two long fields are primitives and always hold a
        // value, 0 if never set.
        if (this.dialogPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.dialogPeer);
        writer.writeLong(2, this.messageTime);
        writer.writeLong(3, this.messageId);
    }

    @Override
    public String toString() {
        String res = "update MessageEnshrined{";
        res += "dialogPeer=" + this.dialogPeer;
        res += ", messageTime=" + this.messageTime;
        res += ", messageId=" + this.messageId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
