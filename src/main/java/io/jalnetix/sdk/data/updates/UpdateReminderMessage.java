/*
 * Carries a reminder update that points at a message in a dialog: the dialog's out-peer, the
 * message time and the message id, as Bser fields 1 to 3. fromBytes fills an empty instance
 * through parse. serialize writes the fields under the same numbers.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class UpdateReminderMessage extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey for this update type.
     */
    public static final int HEADER = 0x814c;
    public static UpdateReminderMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateReminderMessage(), data);
    }
    /**
     * The dialog is held as an ApiOutPeer, not an ApiPeer, and is decoded as that type in parse.
     */
    private ApiOutPeer dialogPeer;
    private long messageTime;
    private long messageId;
    public UpdateReminderMessage(ApiOutPeer dialogPeer,long messageTime,long messageId) {
        this.dialogPeer = dialogPeer;
        this.messageTime = messageTime;
        this.messageId = messageId;
    }
    public UpdateReminderMessage() {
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
        // Field 1 is decoded into a fresh ApiOutPeer. The two longs follow from fields 2 and 3, in
        // the same order serialize writes them.
        this.dialogPeer = reader.readMessage(1, new ApiOutPeer());
        this.messageTime = reader.readLong(2);
        this.messageId = reader.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // dialogPeer is the only field that can be null. It throws IOException before anything is
        // written.
        if (this.dialogPeer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.dialogPeer);
        writer.writeLong(2, this.messageTime);
        writer.writeLong(3, this.messageId);
    }

    @Override
    public String toString() {
        String res = "update ReminderMessage{";
        res += "dialogPeer=" + this.dialogPeer;
        res += ", messageTime=" + this.messageTime;
        res += ", messageId=" + this.messageId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateReminderMessage.HEADER;
    }
}
