/*
 * Models a service extension that lists several user ids. parse reads the ids from field 1 and
 * keeps every other field as unmapped objects. serialize writes field 1 first and then replays
 * those unmapped fields, and getHeader reports 2.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.util.List;

/**
 * Several users were invited.
 */
public class ApiServiceExMutiUsersInvited extends ApiServiceEx {

    private List<Integer> userIds;

    public ApiServiceExMutiUsersInvited(List<Integer> userIds) {
        this.userIds = userIds;
    }

    public ApiServiceExMutiUsersInvited() {

    }

    /**
     * Hands out the stored list itself rather than a copy, so a caller's edits to it show up in
     * the next serialize.
     */
    public List<Integer> getUserIds() {
        return this.userIds;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.userIds = values.readIntList(1);
        // The known field is read before this check, so whatever the reader still holds here is
        // kept only to be written back.
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedInt(1, this.userIds);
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
        String res = "struct ServiceExMutiUsersInvited{";
        res += "userIds=" + this.userIds;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 2;
    }
}
