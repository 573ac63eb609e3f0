/*
 * Holds one dialog of a dialog group as a Bser record: the peer in field 1, the counter in 2 and
 * the date in 3. parse reads them and keeps any other fields as unmapped objects. serialize writes
 * them back with the same numbers, then the unmapped ones.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A dialog in a dialog group: the peer, its unread counter and its date.
 */
public class ApiDialogShort extends BserObject {

    /**
     * Required: serialize aborts with an IOException when it is null.
     */
    private ApiPeer peer;
    private int counter;
    private long date;

    public ApiDialogShort(ApiPeer peer, int counter, long date) {
        this.peer = peer;
        this.counter = counter;
        this.date = date;
    }

    /**
     * ApiDialogGroup.parse creates blank instances with this constructor for the reader to decode
     * into.
     */
    public ApiDialogShort() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public int getCounter() {
        return this.counter;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiPeer());
        this.counter = values.readInt(2);
        this.date = values.readLong(3);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        // counter and date are primitives and are always written, as 0 when never set.
        writer.writeInt(2, this.counter);
        writer.writeLong(3, this.date);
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
        String res = "struct DialogShort{";
        res += "peer=" + this.peer;
        res += ", counter=" + this.counter;
        res += ", date=" + this.date;
        res += "}";
        return res;
    }
}
