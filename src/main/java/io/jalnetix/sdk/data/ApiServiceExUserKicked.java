/*
 * Models a service extension for a removed user. The user id sits in field 1 and the optional nick
 * name in field 2, the reverse of ApiServiceExUserJoined. Unknown fields are kept as unmapped
 * objects and replayed after the known two, and getHeader reports 3.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A user was removed; the nick name is optional.
 */
public class ApiServiceExUserKicked extends ApiServiceEx {

    private int kickedUid;
    private String nickName;

    public ApiServiceExUserKicked(int kickedUid, String nickName) {
        this.kickedUid = kickedUid;
        this.nickName = nickName;
    }

    public ApiServiceExUserKicked() {

    }

    public int getKickedUid() {
        return this.kickedUid;
    }

    public String getNickName() {
        return this.nickName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.kickedUid = values.readInt(1);
        // The optional read lets nickName be null, and serialize then omits field 2 rather than
        // failing, unlike the required strings in sibling types.
        this.nickName = values.readOptionalString(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Written without a check because an int field always has a value, 0 if it was never set.
        writer.writeInt(1, this.kickedUid);
        if (this.nickName != null) {
            writer.writeString(2, this.nickName);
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
        String res = "struct ServiceExUserKicked{";
        res += "kickedUid=" + this.kickedUid;
        res += ", nickName=" + this.nickName;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 3;
    }
}
