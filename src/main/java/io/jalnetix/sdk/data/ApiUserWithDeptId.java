/*
 * Pairs a user id with a department id string, read and written as bser fields 1 and 2. The
 * department id is optional both ways: parse reads it with readOptionalString, and serialize
 * leaves field 2 out when it is null. Unknown fields from parse are kept and written back after
 * the known ones.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A user with the id of the department the user belongs to.
 */
public class ApiUserWithDeptId extends BserObject {

    private int userId;
    private String deptId;

    public ApiUserWithDeptId(int userId, String deptId) {
        this.userId = userId;
        this.deptId = deptId;
    }

    public ApiUserWithDeptId() {

    }

    public int getUserId() {
        return this.userId;
    }

    public String getDeptId() {
        return this.deptId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.userId = values.readInt(1);
        this.deptId = values.readOptionalString(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.userId);
        // A null deptId does not throw the way required fields do in the other structs, because
        // field 2 is simply not written.
        if (this.deptId != null) {
            writer.writeString(2, this.deptId);
        }
        // Unknown fields saved by parse are written after fields 1 and 2, each under its original
        // key.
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
        String res = "struct UserWithDeptId{";
        res += "userId=" + this.userId;
        res += ", deptId=" + this.deptId;
        res += "}";
        return res;
    }
}
