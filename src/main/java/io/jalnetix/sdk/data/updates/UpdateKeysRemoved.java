/*
 * Carries a user id, a key group id and a list of long key ids as BSER fields 1 to 3. parse and
 * serialize use the same numbering in the same order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

/**
 * removed keys update: a set of keys removed from a user's key group
 */
public class UpdateKeysRemoved extends MtprotoUpdate {

    public static final int HEADER = 0x71;
    /**
     * Primitive ints default to 0, so an instance made with the no-argument constructor writes uid
     * 0 and keyGroupId 0 rather than failing.
     */
    private int uid;
    private int keyGroupId;
    private List<Long> keyIds;

    public static UpdateKeysRemoved fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateKeysRemoved(), data);
    }

    /**
     * The list is kept by reference, so later changes by the caller show up in getKeyIds and in
     * what serialize writes.
     */
    public UpdateKeysRemoved(int uid, int keyGroupId, List<Long> keyIds) {
        this.uid = uid;
        this.keyGroupId = keyGroupId;
        this.keyIds = keyIds;
    }

    public UpdateKeysRemoved() {

    }

    public int getUid() {
        return this.uid;
    }

    public int getKeyGroupId() {
        return this.keyGroupId;
    }

    public List<Long> getKeyIds() {
        return this.keyIds;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.uid = reader.readInt(1);
        this.keyGroupId = reader.readInt(2);
        // Field 3 holds repeated long values, which are read back as a List<Long>.
        this.keyIds = reader.readLongs(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        // The two ints need no presence check because a primitive always has a value.
        writer.writeInt(1, this.uid);
        writer.writeInt(2, this.keyGroupId);
        writer.writeLongs(3, this.keyIds);
    }

    @Override
    public String toString() {
        String res = "update KeysRemoved{";
        res += "uid=" + this.uid;
        res += ", keyGroupId=" + this.keyGroupId;
        res += ", keyIds=" + this.keyIds;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
