/*
 * Carries a Peer and a Message as an SDK-side update and turns into bytes and back as Gson JSON of
 * its fields. parse and serialize are empty, so only toByteArray and fromBytes carry its data.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class NewMessageUpdate extends SdkBaseUpdate {

    /**
     * Equals -65548 (BASE_KEY minus 0xC) and must match its case in parseUpdate.
     */
    public static final int HEADER = -0x0001000C;

    private Peer peer;

    private Message message;

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        // getBytes here and new String in fromBytes both use the platform default charset, so both
        // sides must run with the same one.
        return new Gson().toJson(this).getBytes();
    }

    public static NewMessageUpdate fromBytes(byte[] data) throws IOException {
        // Gson sets the fields directly; any field missing from the JSON stays null.
        return new Gson().fromJson(new String(data), NewMessageUpdate.class);
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }
}
