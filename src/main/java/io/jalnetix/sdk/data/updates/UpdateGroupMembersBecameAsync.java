/*
 * Carries one group id as an update: fromBytes creates a blank instance and fills it through
 * parse, serialize writes the id back under the same field number, and getHeaderKey supplies
 * HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateGroupMembersBecameAsync extends MtprotoUpdate {

    public static final int HEADER = 2615;

    public static UpdateGroupMembersBecameAsync fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateGroupMembersBecameAsync(), data);
    }

    private int groupId;

    public UpdateGroupMembersBecameAsync(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Left empty so that fromBytes has an instance for parse to fill.
     */
    public UpdateGroupMembersBecameAsync() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Field number 1 has to match the one used in serialize, or a write-then-read round trip
        // loses the id.
        this.groupId = reader.readInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.groupId);
    }

    @Override
    public String toString() {
        String res = "update GroupMembersBecameAsync{";
        res += "groupId=" + this.groupId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
