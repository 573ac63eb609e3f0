/*
 * Holds a request for a permanent file upload, answered by ResponsePermanentFileUpload, and
 * converts it to and from numbered BSER fields 1 to 5. fromBytes makes an empty instance and lets
 * BserParser fill it through parse. serialize writes the same field numbers back, so parse and
 * serialize must keep matching numbers and types. Only the file name is mandatory: serialize
 * throws IOException when it is null. The other string fields are left out when null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestPermanentFileUpload extends RpcRequest2<io.jalnetix.sdk.data.rpc.ResponsePermanentFileUpload> {

    public static final int HEADER = 0x9088;
    /**
     * Decoding relies on the no-argument constructor below, because parse assigns all five fields
     * from the data.
     */
    public static RequestPermanentFileUpload fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestPermanentFileUpload(), data);
    }

    private String commId;
    private String fileName;
    private String parentPath;
    /**
     * This is a primitive, so it has no unset state and is always written as field 4, even when it
     * is zero.
     */
    private long fileSize;
    private String fingerprint;

    public RequestPermanentFileUpload(String commId, String fileName, String parentPath, long fileSize, String fingerprint) {
        this.commId = commId;
        this.fileName = fileName;
        this.parentPath = parentPath;
        this.fileSize = fileSize;
        this.fingerprint = fingerprint;
    }

    public RequestPermanentFileUpload() {

    }

    public String getCommId() {
        return this.commId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getParentPath() {
        return this.parentPath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.readString(1);
        this.fileName = values.readRequiredString(2);
        this.parentPath = values.readString(3);
        this.fileSize = values.readLong(4);
        this.fingerprint = values.readString(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commId != null) {
            writer.writeString(1, this.commId);
        }
        // The file name is the one mandatory field, matching readRequiredString(2) in parse. Field
        // 1 may already have been handed to the writer before this check throws.
        if (this.fileName == null) {
            throw new IOException();
        }
        writer.writeString(2, this.fileName);
        if (this.parentPath != null) {
            writer.writeString(3, this.parentPath);
        }
        writer.writeLong(4, this.fileSize);
        if (this.fingerprint != null) {
            writer.writeString(5, this.fingerprint);
        }
    }

    @Override
    public String toString() {
        String res = "rpc PermanentFileUpload{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
