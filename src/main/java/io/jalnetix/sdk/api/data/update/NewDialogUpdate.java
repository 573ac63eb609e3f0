/*
 * Describes a newly created dialog: the peer, the Dialog itself and a Message. Callers fill it
 * with setters. toByteArray turns all three into Gson JSON, and fromBytes rebuilds them when
 * parseUpdate gets HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class NewDialogUpdate extends SdkBaseUpdate {

    /**
     * -0x00010009 is -65545, which is BASE_KEY minus 9. The value must not also appear as a
     * literal case in parseUpdate, since Java forbids duplicate case labels.
     */
    public static final int HEADER = -0x00010009;

    private Peer peer;

    private Dialog dialog;

    private Message message;

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static NewDialogUpdate fromBytes(byte[] data) throws IOException {
        // Any field absent from the JSON stays null.
        return new Gson().fromJson(new String(data), NewDialogUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
