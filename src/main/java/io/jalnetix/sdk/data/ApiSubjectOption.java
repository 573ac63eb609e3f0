/*
 * Models one option of a vote subject as two required strings: the key in field 1 and the text in
 * field 2. parse reads both and keeps other fields as unmapped objects, and serialize checks each
 * string for null just before writing it and then replays the unmapped fields.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * One option of a vote subject: its key and text.
 */
public class ApiSubjectOption extends BserObject {

    private String key;
    private String text;

    public ApiSubjectOption(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public ApiSubjectOption() {

    }

    public String getKey() {
        return this.key;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.key = values.readString(1);
        this.text = values.readString(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The checks are interleaved with the writes, so a null text throws only after field 1 has
        // already gone to the writer.
        if (this.key == null) {
            throw new IOException();
        }
        writer.writeString(1, this.key);
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(2, this.text);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                // Inside this loop the local key shadows the field of the same name, so a bare key
                // here means the unmapped field number, not the option's key.
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct SubjectOption{";
        res += "key=" + this.key;
        res += ", text=" + this.text;
        res += "}";
        return res;
    }
}
