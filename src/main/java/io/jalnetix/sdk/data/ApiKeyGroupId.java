/*
 * Identifies a key group by two ints, uid and keyGroupId, stored as Bser fields 1 and 2. Serialize
 * has no null checks and always writes both, using 0 for a value never set.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiKeyGroupId extends BserObject {

    private int uid;
    private int keyGroupId;

    public ApiKeyGroupId(int uid, int keyGroupId) {
        this.uid = uid;
        this.keyGroupId = keyGroupId;
    }

    public ApiKeyGroupId() {

    }

    public int getUid() {
        return this.uid;
    }

    public int getKeyGroupId() {
        return this.keyGroupId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Parse and serialize share the numbering uid = 1 and keyGroupId = 2; changing one side
        // alone would swap the two values.
        this.uid = values.getInt(1);
        this.keyGroupId = values.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        writer.writeInt(2, this.keyGroupId);
    }

    @Override
    public String toString() {
        String res = "struct KeyGroupId{";
        res = res + "uid=" + this.uid;
        res = res + ", keyGroupId=" + this.keyGroupId;
        res = res + "}";
        return res;
    }
}
