/*
 * Holds an optional global counter in BSER field 1 and keeps any unread fields, so a parse then
 * serialize round trip writes them back.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

public class ApiAppCounters extends BserObject {

    private Integer globalCounter;

    public ApiAppCounters(Integer globalCounter) {
        this.globalCounter = globalCounter;
    }

    public ApiAppCounters() {

    }

    public Integer getGlobalCounter() {
        return this.globalCounter;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The counter is an Integer rather than an int so that it can be null; serialize then
        // leaves field 1 out.
        this.globalCounter = values.optInt(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.globalCounter != null) {
            writer.writeInt(1, this.globalCounter);
        }
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> cache = this.getUnmappedObjects();
            // Saved unknown fields are written after field 1 under their original keys.
            for (int i = 0; i < cache.size(); i++) {
                int key = cache.keyAt(i);
                writer.writeUnmapped(key, cache.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct AppCounters{";
        res += "globalCounter=" + this.globalCounter;
        res += "}";
        return res;
    }
}
