/*
 * Bundles a new Message with its Dialog and the peer id. Setters fill it. toByteArray serializes
 * the three fields to JSON with Gson, and fromBytes reverses that when parseUpdate meets HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

/**
 * 新消息
 */
public class NewMessageData extends SdkBaseUpdate {

    /**
     * -0x0001000B is -65547, which is BASE_KEY minus 11. parseUpdate maps the next value, -65548,
     * to a different class.
     */
    public static final int HEADER = -0x0001000B;

    private int peerId;

    private Dialog dialog;
    
    private Message message;

    @Override
    public void parse(BserReader reader) throws IOException {
        
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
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

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public static NewMessageData fromBytes(byte[] data) throws IOException {
        // The JSON decode uses the platform default charset, so the bytes must come from
        // toByteArray on a platform with the same default.
        return new Gson().fromJson(new String(data), NewMessageData.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
