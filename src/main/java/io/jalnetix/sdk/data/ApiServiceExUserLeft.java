/*
 * Models a service extension for a user who left, with one optional field: the nick name in field
 * 1. parse keeps any other fields as unmapped objects, serialize writes the name only when present
 * and then those fields, and getHeader reports 4.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A user left; the nick name is optional.
 */
public class ApiServiceExUserLeft extends ApiServiceEx {

    private String nickName;

    public ApiServiceExUserLeft(String nickName) {
        this.nickName = nickName;
    }

    public ApiServiceExUserLeft() {

    }

    public String getNickName() {
        return this.nickName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Field 1 may be absent, in which case nickName is null and toString shows
        // "nickName=null".
        this.nickName = values.readOptionalString(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Skipping a null name instead of throwing keeps the field optional in both directions, so
        // an instance with no name still serializes.
        if (this.nickName != null) {
            writer.writeString(1, this.nickName);
        }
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
        String res = "struct ServiceExUserLeft{";
        res += "nickName=" + this.nickName;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 4;
    }
}
