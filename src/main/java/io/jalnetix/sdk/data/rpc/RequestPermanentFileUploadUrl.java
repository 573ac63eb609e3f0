/*
 * Holds an upload-URL request, answered by ResponsePermanentFileUploadUrl: community id, file
 * name, optional parent id, size, fingerprint and a list of tags, stored in BSER fields 1 to 6.
 * fromBytes decodes into a fresh instance through parse, and serialize writes the same numbering
 * back. The file name is required. The community id, parent id and fingerprint are written only
 * when non-null, while the tag list is always passed to the writer.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class RequestPermanentFileUploadUrl extends RpcRequest2<ResponsePermanentFileUploadUrl> {

    public static final int HEADER = 0x9088;
    public static RequestPermanentFileUploadUrl fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestPermanentFileUploadUrl(), data);
    }

    private String commId;
    private String fileName;
    /**
     * The parent id is boxed so that null can mean no parent. serialize then omits field 3, and
     * parse reads it back with readOptionalLong.
     */
    private Long parentId;
    private long fileSize;
    private String fingerprint;
    /**
     * The tags are handed to writeStringList as field 6 with no null check, unlike the optional
     * strings.
     */
    private List<String> tags;

    public RequestPermanentFileUploadUrl(String commId, String fileName, Long parentId, long fileSize, String fingerprint, List<String> tags) {
        this.commId = commId;
        this.fileName = fileName;
        this.parentId = parentId;
        this.fileSize = fileSize;
        this.fingerprint = fingerprint;
        this.tags = tags;
    }

    public RequestPermanentFileUploadUrl() {

    }

    public String getCommId() {
        return this.commId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public Long getParentId() {
        return this.parentId;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.readString(1);
        this.fileName = values.readRequiredString(2);
        this.parentId = values.readOptionalLong(3);
        this.fileSize = values.readLong(4);
        this.fingerprint = values.readString(5);
        this.tags = values.readStringList(6);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.commId != null) {
            writer.writeString(1, this.commId);
        }
        if (this.fileName == null) {
            throw new IOException();
        }
        writer.writeString(2, this.fileName);
        if (this.parentId != null) {
            // This unboxes the Long, and the null check just above keeps it from throwing
            // NullPointerException.
            writer.writeLong(3, this.parentId);
        }
        writer.writeLong(4, this.fileSize);
        if (this.fingerprint != null) {
            writer.writeString(5, this.fingerprint);
        }
        // The tags are written last, after the primitive size in field 4, which is always present.
        writer.writeStringList(6, this.tags);
    }

    @Override
    public String toString() {
        String res = "rpc PermanentFileUploadUrl{";
        res += "commId=" + this.commId;
        res += ", fileName=" + this.fileName;
        res += ", parentId=" + this.parentId;
        res += ", fileSize=" + this.fileSize;
        res += ", fingerprint=" + this.fingerprint;
        res += ", tags=" + this.tags;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
