/*
 * Holds an encrypted package as opaque fields. parse moves every field into the unmapped store,
 * and serialize replays it in keyAt order, so the fields read are written back with the same keys
 * and values. It extends BserObject directly and has no header method.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * An encrypted package. The client reads no field; fields are kept and written back.
 */
public class ApiEncryptedBox extends BserObject {

    public ApiEncryptedBox() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A box made with the constructor has no store, so it serializes to an empty body.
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
        // No fields are listed, so the kept unmapped values never appear in this text.
        String res = "struct EncryptedBox{";
        res += "}";
        return res;
    }
}
