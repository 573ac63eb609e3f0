/*
 * An ApiMessage variant, header 4, carrying a raw JSON string as Bser field 1. Extra fields found
 * while parsing are kept as unmapped objects, and serialize writes them back after field 1, so a
 * parse-then-serialize cycle preserves them.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiJsonMessage extends ApiMessage {

    private String rawJson;

    public ApiJsonMessage(String rawJson) {
        this.rawJson = rawJson;
    }

    public ApiJsonMessage() {

    }

    public String getRawJson() {
        return this.rawJson;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.rawJson = values.getString(1);
        // setUnmappedObjects runs only when fields beyond field 1 remain in the reader.
        if (values.hasRemaining()) {
            this.setUnmappedObjects(values.buildRemaining());
        }

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null rawJson throws IOException, and nothing is written, not even the unmapped fields.
        if (this.rawJson == null) {
            throw new IOException();
        } else {
            writer.writeString(1, this.rawJson);
            // write back fields that were read but are not mapped to members
            if (this.getUnmappedObjects() != null) {
                MemoryCache<Object> unmapped = this.getUnmappedObjects();
                int i = 0;

                for (int size = unmapped.size(); i < size; ++i) {
                    int key = unmapped.keyAt(i);
                    writer.writeUnmapped(key, unmapped.get(key));
                }
            }

        }
    }

    @Override
    public String toString() {
        String res = "struct JsonMessage{";
        res = res + "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 4;
    }
}
