/*
 * Models a raw value holding one required string in field 1. parse reads it and keeps any other
 * fields as unmapped objects, serialize writes the string back and then those fields, and
 * getHeader reports 1 for this value type.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A raw value holding a string.
 */
public class ApiStringValue extends ApiRawValue {

    private String text;

    public ApiStringValue(String text) {
        this.text = text;
    }

    public ApiStringValue() {

    }

    public String getText() {
        return this.text;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read with the required variant, unlike the optional nick names in the service
        // extensions.
        this.text = values.readString(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null text throws IOException before field 1 is written, so a no-arg instance that was
        // never parsed cannot be serialized.
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(1, this.text);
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
        String res = "struct StringValue{";
        res += "text=" + this.text;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 1;
    }
}
