/*
 * Represents a colour chosen from the ApiColors enumeration as an ApiColor subtype. It stores the
 * enum's integer at Bser tag 1 and carries along any extra entries the reader reports as unmapped.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPredefinedColor extends ApiColor {

    private ApiColors color;

    public ApiPredefinedColor(ApiColors color) {
        this.color = color;
    }

    public ApiPredefinedColor() {

    }

    public ApiColors getColor() {
        return this.color;
    }

    /**
     * Whatever readUnmappedObjects returns is kept on the object, so that serialize can write it
     * back after tag 1.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.color = ApiColors.parse(values.readInt(1));
        if (values.hasUnmappedObjects()) {
            setUnmappedObjects(values.readUnmappedObjects());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.color == null) {
            throw new IOException();
        }
        writer.writeInt(1, this.color.getValue());
        // Walks the cache by index and writes each value under its stored key, emitting the
        // entries that parse kept after tag 1.
        if (getUnmappedObjects() != null) {
            MemoryCache<Object> cache = getUnmappedObjects();
            for (int i = 0; i < cache.size(); i++) {
                int key = cache.keyAt(i);
                writer.writeUnmapped(key, cache.get(key));
            }
        }
    }

    /**
     * The text shows no fields, so two different colours print the same.
     */
    @Override
    public String toString() {
        String res = "struct PredefinedColor{";
        return res + "}";
    }

    @Override
    public int getHeader() {
        return 2;
    }
}
