/*
 * Holds the duration of a voice extension in Bser field 1. Any other fields are kept as unmapped
 * objects and written back after it. getHeader returns 3, the case under which
 * ApiDocumentEx.fromBytes parses a body into this class.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * The file is a voice recording of the given duration.
 */
public class ApiDocumentExVoice extends ApiDocumentEx {

    private int duration;

    public ApiDocumentExVoice(int duration) {
        this.duration = duration;
    }

    /**
     * ApiDocumentEx.fromBytes creates an empty instance with this constructor and parses the body
     * into it.
     */
    public ApiDocumentExVoice() {

    }

    public int getDuration() {
        return this.duration;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.duration = values.readInt(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The duration is always written, as 0 when never set, so parse always finds field 1 in a
        // body this class wrote.
        writer.writeInt(1, this.duration);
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
        String res = "struct DocumentExVoice{";
        res += "duration=" + this.duration;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 3;
    }
}
