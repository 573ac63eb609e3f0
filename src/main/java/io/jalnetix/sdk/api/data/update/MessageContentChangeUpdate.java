/*
 * Signals that the content of a message changed, naming the peer, the message rid and the new
 * Message. Fields are set through setters and serialized to JSON bytes with Gson by toByteArray.
 * fromBytes reads them back when SdkBaseUpdate.parseUpdate sees HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class MessageContentChangeUpdate extends SdkBaseUpdate {

    /**
     * -0x00010013 is -65555, which is BASE_KEY minus 19, the value parseUpdate matches for this
     * class.
     */
    public static final int HEADER = -0x00010013;

    private int peerId;

    private long rid;

    private Message message;

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        // The bytes use the platform default charset, which matches the new String decode in
        // fromBytes.
        return new Gson().toJson(this).getBytes();
    }

    public static MessageContentChangeUpdate fromBytes(byte[] data) throws IOException {
        return new Gson().fromJson(new String(data), MessageContentChangeUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
