/*
 * Records that messages with a peer were read, with the read time held as a long. Both fields are
 * set by setters after default construction. The object moves as Gson JSON bytes, which
 * parseUpdate turns back into an instance through fromBytes for HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Peer;

import java.io.IOException;

public class MessageReadUpdate extends SdkBaseUpdate {

    /**
     * -0x00010006 is -65542, which is BASE_KEY minus 6.
     */
    public static final int HEADER = -0x00010006;

    private Peer peer;

    /**
     * 读取时间
     */
    private long readTime;

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        // Encodes with the platform default charset, the same one fromBytes decodes with.
        return new Gson().toJson(this).getBytes();
    }

    public static MessageReadUpdate fromBytes(byte[] data) throws IOException {
        return new Gson().fromJson(new String(data), MessageReadUpdate.class);
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
