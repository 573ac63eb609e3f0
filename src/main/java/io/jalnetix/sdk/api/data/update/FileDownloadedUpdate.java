/*
 * Carries the details of a downloaded file: the peer and message RID it belongs to, the file id,
 * the name and the fingerprint. It travels as JSON. toByteArray writes every field with Gson, and
 * fromBytes rebuilds the object when SdkBaseUpdate.parseUpdate sees HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class FileDownloadedUpdate extends SdkBaseUpdate {

    /**
     * -0x00010015 is -65557, which is BASE_KEY minus 21. It must stay unique among the cases in
     * SdkBaseUpdate.parseUpdate.
     */
    public static final int HEADER = -0x00010015;

    private String fileName;

    private long fileId;

    private int peerId;

    private long messageRID;

    private String fingerPrint;

    public FileDownloadedUpdate(int peerId, long messageRID, String fileName, long fileId, String fingerPrint) {
        this.fileName = fileName;
        this.fileId = fileId;
        this.peerId = peerId;
        this.messageRID = messageRID;
        this.fingerPrint = fingerPrint;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileId() {
        return fileId;
    }

    public int getPeerId() {
        return peerId;
    }

    public long getMessageRID() {
        return messageRID;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        // getBytes uses the platform default charset, so fromBytes only reads these bytes
        // correctly where new String decodes with the same default.
        return new Gson().toJson(this).getBytes();
    }

    public static FileDownloadedUpdate fromBytes(byte[] data) throws IOException {
        return new Gson().fromJson(new String(data), FileDownloadedUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
