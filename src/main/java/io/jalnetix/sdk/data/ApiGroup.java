/*
 * Holds a group's int id and long access hash as fields 1 and 2 of a Bser struct. parse reads both
 * and then keeps any other fields. serialize writes the two known fields first and then replays
 * the kept ones, so unknown fields survive a read and write.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A group addressed by id and access hash.
 */
public class ApiGroup extends BserObject {

    private int id;
    private long accessHash;

    public ApiGroup(int id, long accessHash) {
        this.id = id;
        this.accessHash = accessHash;
    }

    /**
     * Leaves id and accessHash at 0 until parse fills them.
     */
    public ApiGroup() {

    }

    public int getId() {
        return this.id;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.readInt(1);
        this.accessHash = values.readLong(2);
        // Checked after fields 1 and 2 are read, so whatever is left is fields this class does not
        // name.
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both known fields are written unconditionally, even when they are still 0.
        writer.writeInt(1, this.id);
        writer.writeLong(2, this.accessHash);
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
        // Prints only id and accessHash; the kept unmapped fields do not appear.
        String res = "struct Group{";
        res += "id=" + this.id;
        res += ", accessHash=" + this.accessHash;
        res += "}";
        return res;
    }
}
