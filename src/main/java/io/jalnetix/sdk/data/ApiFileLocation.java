/*
 * Identifies a stored file by a long id at Bser tag 1 and a long access hash at tag 2. Both fields
 * are primitive, so serialize always writes them, as 0 when unset, and never throws over missing
 * values. Tags left unread by parse are kept and written back after the two longs.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;

import java.io.IOException;

public class ApiFileLocation extends BserObject {

    private long fileId;
    private long accessHash;

    public ApiFileLocation(long fileId, long accessHash) {
        this.fileId = fileId;
        this.accessHash = accessHash;
    }

    public ApiFileLocation() {

    }

    public long getFileId() {
        return this.fileId;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Both longs are read with plain get calls, since neither field has a null state to fall
        // back on.
        this.fileId = values.getLong(1);
        this.accessHash = values.getLong(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.fileId);
        writer.writeLong(2, this.accessHash);
        // Kept tags follow the known ones, each written under its original key in the cache's
        // index order.
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int id = unmapped.keyAt(i);
                writer.writeUnmapped(id, unmapped.get(id));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct FileLocation{";
        res += "fileId=" + this.fileId;
        res += "}";
        return res;
    }
}
