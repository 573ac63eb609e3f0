/*
 * Models a service extension naming one invited user. parse reads the id from field 1 and keeps
 * the rest as unmapped objects. serialize writes field 1 and then replays those objects in keyAt
 * order, and getHeader reports 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A user was invited.
 */
public class ApiServiceExUserInvited extends ApiServiceEx {

    private int invitedUid;

    public ApiServiceExUserInvited(int invitedUid) {
        this.invitedUid = invitedUid;
    }

    public ApiServiceExUserInvited() {

    }

    public int getInvitedUid() {
        return this.invitedUid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.invitedUid = values.readInt(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // An int cannot be null, so field 1 is always written; an instance made with the no-arg
        // constructor and never parsed writes 0.
        writer.writeInt(1, this.invitedUid);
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
        String res = "struct ServiceExUserInvited{";
        res += "invitedUid=" + this.invitedUid;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 1;
    }
}
