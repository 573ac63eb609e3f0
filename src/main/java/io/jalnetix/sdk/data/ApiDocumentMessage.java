/*
 * Represents a file message as a Bser record. Fields 1 and 2 hold the file id and access hash, 3
 * the size, 4 and 5 the name and mime type, 6 an optional ApiFastThumb and 7 an optional extension
 * container. parse decodes the extension through ApiDocumentEx.fromBytes, and serialize writes it
 * back through buildContainer, so the header inside the container decides which subtype comes
 * back. Fields the class does not name are kept as unmapped objects and written last.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A file message: the stored file, its size, name and mime type, an optional thumbnail and an
 * optional extension.
 */
public class ApiDocumentMessage extends ApiMessage {

    private long fileId;
    private long accessHash;
    private int fileSize;
    private String name;
    private String mimeType;
    private ApiFastThumb thumb;
    /**
     * Null when field 7 is absent; otherwise a subtype of ApiDocumentEx, including
     * ApiDocumentExUnsupported for a header fromBytes does not recognise.
     */
    private ApiDocumentEx ext;

    public ApiDocumentMessage(long fileId, long accessHash, int fileSize, String name, String mimeType, ApiFastThumb thumb, ApiDocumentEx ext) {
        this.fileId = fileId;
        this.accessHash = accessHash;
        this.fileSize = fileSize;
        this.name = name;
        this.mimeType = mimeType;
        this.thumb = thumb;
        this.ext = ext;
    }

    public ApiDocumentMessage() {

    }

    public long getFileId() {
        return this.fileId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getName() {
        return this.name;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public ApiFastThumb getThumb() {
        return this.thumb;
    }

    public ApiDocumentEx getExt() {
        return this.ext;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.fileId = values.readLong(1);
        this.accessHash = values.readLong(2);
        this.fileSize = values.readInt(3);
        this.name = values.readString(4);
        this.mimeType = values.readString(5);
        this.thumb = values.readOptionalObject(6, new ApiFastThumb());
        // Field 7 is first read as optional to test for presence, and only then read as required
        // and decoded, so a file without an extension leaves ext null.
        if (values.readOptionalBytes(7) != null) {
            this.ext = ApiDocumentEx.fromBytes(values.readBytes(7));
        }
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.fileId);
        writer.writeLong(2, this.accessHash);
        writer.writeInt(3, this.fileSize);
        // Name and mime type are required; a null one aborts the write with an IOException after
        // fields 1 to 3 have already reached the writer.
        if (this.name == null) {
            throw new IOException();
        }
        writer.writeString(4, this.name);
        if (this.mimeType == null) {
            throw new IOException();
        }
        writer.writeString(5, this.mimeType);
        if (this.thumb != null) {
            writer.writeObject(6, this.thumb);
        }
        if (this.ext != null) {
            // The extension goes out as its own container of header and body, which are the bytes
            // parse passes to ApiDocumentEx.fromBytes.
            writer.writeBytes(7, this.ext.buildContainer());
        }
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct DocumentMessage{";
        res += "fileId=" + this.fileId;
        res += ", accessHash=" + this.accessHash;
        res += ", fileSize=" + this.fileSize;
        res += ", name=" + this.name;
        res += ", mimeType=" + this.mimeType;
        res += ", thumb=" + this.thumb;
        res += ", ext=" + this.ext;
        res += "}";
        return res;
    }

    /**
     * This header belongs to the ApiMessage subtypes and is apart from the ApiDocumentEx headers,
     * where 3 is the voice extension.
     */
    @Override
    public int getHeader() {
        return 3;
    }
}
