/*
 * Holds a user id and an access hash as a bser struct. parse reads field 1 as an int and field 2
 * as a long, and serialize writes them back under the same numbers. Fields it does not know are
 * kept by parse and written again by serialize, so decoding and re-encoding passes them through
 * unchanged.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A user addressed by id and access hash.
 */
public class ApiUserOutPeer extends BserObject {

    private int uid;
    private long accessHash;

    public ApiUserOutPeer(int uid, long accessHash) {
        this.uid = uid;
        this.accessHash = accessHash;
    }

    /**
     * Used before parse, and uid and accessHash stay 0 until parse fills them.
     */
    public ApiUserOutPeer() {

    }

    public int getUid() {
        return this.uid;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.readInt(1);
        this.accessHash = values.readLong(2);
        // Any field other than 1 or 2 is left in the reader, and it is saved here so serialize can
        // write it back.
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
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
        String res = "struct UserOutPeer{";
        res += "uid=" + this.uid;
        res += ", accessHash=" + this.accessHash;
        res += "}";
        return res;
    }
}
