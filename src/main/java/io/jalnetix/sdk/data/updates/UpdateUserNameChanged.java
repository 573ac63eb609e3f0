/*
 * Carries a user's new name as a tagged binary update. uid goes under tag 1 and name under tag 2
 * in both parse and serialize, and fromBytes fills an instance from the no-argument constructor
 * through BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateUserNameChanged extends MtprotoUpdate {
    public static UpdateUserNameChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserNameChanged(), data);
    }

    public static final int HEADER = 0x20;

    private int uid;
    private String name;

    public UpdateUserNameChanged(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public UpdateUserNameChanged() {

    }

    public int getUid() {
        return this.uid;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
        // Read with getString rather than optString, matching serialize, which always writes tag 2
        // or fails.
        this.name = values.getString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        // A null name is refused with an IOException after tag 1 has already been written, so the
        // writer may hold a partial record.
        if (this.name == null) {
            throw new IOException();
        }
        writer.writeString(2, this.name);
    }

    @Override
    public String toString() {
        String res = "update UserNameChanged{";
        res += "uid=" + this.uid;
        res += ", name=" + this.name;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
