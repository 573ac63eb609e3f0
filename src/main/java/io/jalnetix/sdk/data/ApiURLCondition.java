/*
 * Search condition with header 11 that holds one string, url, in field 1. parse reads it as
 * required and keeps other fields unmapped. serialize rejects a null url with IOException, so the
 * matches-any case has to be sent as an empty string, not as null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * Search condition for messages that hold a URL; an empty url matches any.
 */
public class ApiURLCondition extends ApiSearchCondition {

    private String url;

    public ApiURLCondition(String url) {
        this.url = url;
    }

    /**
     * Leaves url null, so serialize fails until parse fills it. Use the other constructor to build
     * a condition for sending.
     */
    public ApiURLCondition() {

    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.url = values.readString(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.url == null) {
            throw new IOException();
        }
        writer.writeString(1, this.url);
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
        String res = "struct URLCondition{";
        res += "url=" + this.url;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        // Header 11 marks this subtype among the ApiSearchCondition classes;
        // ApiTimePeriodCondition uses 7.
        return 11;
    }
}
