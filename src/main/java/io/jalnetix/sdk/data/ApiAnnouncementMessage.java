/*
 * A message subtype, reporting header 10, that wraps one required ApiAnnouncement in field 1. It
 * keeps any fields it does not read so they are written back on serialize.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

public class ApiAnnouncementMessage extends ApiMessage {

    private ApiAnnouncement anno;

    public ApiAnnouncementMessage(ApiAnnouncement anno) {
        this.anno = anno;
    }

    public ApiAnnouncementMessage() {

    }

    public ApiAnnouncement getAnno() {
        return this.anno;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.anno = values.getObj(1, new ApiAnnouncement());
        // Fields beyond field 1 are saved as unmapped objects, so a parse followed by serialize
        // keeps them.
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.anno == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.anno);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> cache = this.getUnmappedObjects();
            // Each saved key is written back with its stored value after field 1.
            for (int i = 0; i < cache.size(); i++) {
                int key = cache.keyAt(i);
                writer.writeUnmapped(key, cache.get(key));
            }
        }
    }

    @Override
    public String toString() {
        // The wrapped announcement is left out of this text.
        String res = "struct AnnouncementMessage{";
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 10;
    }
}
