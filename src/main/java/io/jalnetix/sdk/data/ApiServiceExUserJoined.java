/*
 * Models a service extension for a user who joined. The nick name sits in field 1 and is optional,
 * the user id sits in field 2, and any other fields are kept as unmapped objects and written back
 * last. getHeader reports 14.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A user joined; the nick name is optional.
 */
public class ApiServiceExUserJoined extends ApiServiceEx {

    private String nickName;
    private int userId;

    public ApiServiceExUserJoined(String nickName, int userId) {
        this.nickName = nickName;
        this.userId = userId;
    }

    public ApiServiceExUserJoined() {

    }

    public String getNickName() {
        return this.nickName;
    }

    public int getUserId() {
        return this.userId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // readOptionalString lets nickName come back null when field 1 is missing. serialize
        // mirrors that by leaving field 1 out, so a missing name stays missing after a round trip
        // instead of becoming an empty string.
        this.nickName = values.readOptionalString(1);
        this.userId = values.readInt(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.nickName != null) {
            writer.writeString(1, this.nickName);
        }
        // userId is a primitive and has no null check; it is written even when it is 0.
        writer.writeInt(2, this.userId);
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
        String res = "struct ServiceExUserJoined{";
        res += "nickName=" + this.nickName;
        res += ", userId=" + this.userId;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 14;
    }
}
