/*
 * Holds the width and height of an animation extension in Bser fields 1 and 2. Any other fields
 * are kept as unmapped objects and written back after them. getHeader returns 4, the case under
 * which ApiDocumentEx.fromBytes rebuilds this class.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * The file is an animation of the given width and height.
 */
public class ApiDocumentExAnimation extends ApiDocumentEx {

    private int w;
    private int h;

    public ApiDocumentExAnimation(int w, int h) {
        this.w = w;
        this.h = h;
    }

    /**
     * ApiDocumentEx.fromBytes creates an empty instance with this constructor and lets parse fill
     * it.
     */
    public ApiDocumentExAnimation() {

    }

    public int getW() {
        return this.w;
    }

    public int getH() {
        return this.h;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.w = values.readInt(1);
        this.h = values.readInt(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both sizes are always written, so a default-constructed object writes 0 by 0.
        writer.writeInt(1, this.w);
        writer.writeInt(2, this.h);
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
        String res = "struct DocumentExAnimation{";
        res += "w=" + this.w;
        res += ", h=" + this.h;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 4;
    }
}
