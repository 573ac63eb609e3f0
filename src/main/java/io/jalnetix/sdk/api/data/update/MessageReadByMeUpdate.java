/*
 * Carries one Peer as an SDK-side update and turns into bytes and back as Gson JSON of its fields.
 * parse and serialize are empty, so only toByteArray and fromBytes carry its data.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Peer;

import java.io.IOException;

public class MessageReadByMeUpdate extends SdkBaseUpdate {

    /**
     * Equals -65541 (BASE_KEY minus 5) and must match its case in parseUpdate.
     */
    public static final int HEADER = -0x00010005;

    private Peer peer;

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        // getBytes here and new String in fromBytes both use the platform default charset, so both
        // sides must run with the same one.
        return new Gson().toJson(this).getBytes();
    }

    public static MessageReadByMeUpdate fromBytes(byte[] data) throws IOException {
        // Gson sets the field directly; JSON without peer leaves it null.
        return new Gson().fromJson(new String(data), MessageReadByMeUpdate.class);
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }
}
