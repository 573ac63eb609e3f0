/*
 * Wraps one AtMeMessage as an update. The constructor or setAtMeMessage supplies it, toByteArray
 * writes it as Gson JSON, and fromBytes restores it when parseUpdate reads HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;

import java.io.IOException;

public class NewAtMeMessageUpdate extends SdkBaseUpdate {

    /**
     * -0x00010008 is -65544, which is BASE_KEY minus 8.
     */
    public static final int HEADER = -0x00010008;

    private AtMeMessage atMeMessage;

    public NewAtMeMessageUpdate(AtMeMessage atMeMessage) {
        this.atMeMessage = atMeMessage;
    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public AtMeMessage getAtMeMessage() {
        return atMeMessage;
    }

    public void setAtMeMessage(AtMeMessage atMeMessage) {
        this.atMeMessage = atMeMessage;
    }

    public static NewAtMeMessageUpdate fromBytes(byte[] data) throws IOException {
        // Gson builds the object without calling the one-argument constructor and sets atMeMessage
        // straight from the JSON. A missing key leaves it null.
        return new Gson().fromJson(new String(data), NewAtMeMessageUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
