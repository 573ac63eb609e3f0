/*
 * Holds a small thumbnail as a width, a height and raw bytes, and moves it to and from the Bser
 * tagged format using tag 1 for width, tag 2 for height and tag 3 for the bytes. parse fills the
 * fields from a reader and keeps any tags it did not read. serialize writes the three known tags,
 * then replays those kept values, so a parse-then-serialize pass carries extra fields through.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;

import java.io.IOException;

public class ApiFastThumb extends BserObject {

    private int width;
    private int height;
    private byte[] thumb;

    public ApiFastThumb(int width, int height, byte[] thumb) {
        this.width = width;
        this.height = height;
        this.thumb = thumb;
    }

    /**
     * The no-arg constructor exists so parse can fill the object. thumb stays null until then, and
     * serialize rejects that state.
     */
    public ApiFastThumb() {

    }

    public int getW() {
        return this.width;
    }

    public int getH() {
        return this.height;
    }

    public byte[] getThumb() {
        return this.thumb;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.width = values.getInt(1);
        this.height = values.getInt(2);
        this.thumb = values.getBytes(3);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.width);
        writer.writeInt(2, this.height);
        // The bytes are required on the wire. A null thumb raises IOException only after tags 1
        // and 2 have already reached the writer.
        if (this.thumb == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.thumb);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            // Each kept entry is looked up by the key at index i and written back under that same
            // tag id.
            for (int i = 0; i < unmapped.size(); i++) {
                int id = unmapped.keyAt(i);
                writer.writeUnmapped(id, unmapped.get(id));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct FastThumb{";
        res += "w=" + this.width;
        res += ", h=" + this.height;
        res += ", thumb=" + ByteUtils.toHex(this.thumb);
        res += "}";
        return res;
    }
}
