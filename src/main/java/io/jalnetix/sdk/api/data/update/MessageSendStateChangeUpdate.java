/*
 * Carries a peer id and a Message as an SDK-side update and turns into bytes and back as Gson JSON
 * of its fields. parse and serialize are empty, so only toByteArray and fromBytes carry its data.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class MessageSendStateChangeUpdate extends SdkBaseUpdate {

    /**
     * Equals -65543 (BASE_KEY minus 7) and must match its case in parseUpdate.
     */
    public static final int HEADER = -0x00010007;

    private int peerId;

    /**
     * Gson writes every non-transient field of the Message by reflection, so all of them go into
     * the bytes.
     */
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

    public static MessageSendStateChangeUpdate fromBytes(byte[] data) throws IOException {
        // JSON without peerId reads back as 0.
        return new Gson().fromJson(new String(data), MessageSendStateChangeUpdate.class);
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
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
