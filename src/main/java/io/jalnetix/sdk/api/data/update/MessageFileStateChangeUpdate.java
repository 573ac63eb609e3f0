/*
 * Reports a change in the state of a file attached to a message. The file is keyed by peer,
 * message rid, file id and file hash, and the state is a bare int. The object is built once
 * through the constructor and read through getters. The JSON that toByteArray writes is turned
 * back into an instance by fromBytes when parseUpdate gets HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class MessageFileStateChangeUpdate extends SdkBaseUpdate {

    /**
     * -0x00010014 is -65556, which is BASE_KEY minus 20.
     */
    public static final int HEADER = -0x00010014;

    private int peerId;

    private long rid;

    private long fileId;

    private String fileHash;

    private int fileState;

    public MessageFileStateChangeUpdate(int peerId, long rid, long fileId, String fileHash, int fileState) {
        this.peerId = peerId;
        this.rid = rid;
        this.fileId = fileId;
        this.fileHash = fileHash;
        this.fileState = fileState;
    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public static MessageFileStateChangeUpdate fromBytes(byte[] data) throws IOException {
        // Gson fills the fields without running the constructor, since no constructor here takes
        // zero arguments.
        return new Gson().fromJson(new String(data), MessageFileStateChangeUpdate.class);
    }

    public int getPeerId() {
        return peerId;
    }

    public long getRid() {
        return rid;
    }

    public long getFileId() {
        return fileId;
    }

    public String getFileHash() {
        return fileHash;
    }

    public int getFileState() {
        return fileState;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
