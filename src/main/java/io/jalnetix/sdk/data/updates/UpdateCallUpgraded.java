/*
 * Carries a call-upgraded update that links a call id to a group id, and converts it to and from
 * Bser fields. fromBytes feeds a fresh empty instance to BserParser. parse reads field 1 as a long
 * and field 2 as an int, and serialize writes the same numbers back, so both fields are always
 * emitted.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateCallUpgraded extends MtprotoUpdate{
    public static final int HEADER = 0x38;
    public static UpdateCallUpgraded fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCallUpgraded(), data);
    }
    private long callId;
    /**
     * Primitive int, so an instance built with the no-arg constructor holds 0 until parse runs.
     */
    private int groupId;

    public UpdateCallUpgraded(long callId, int groupId) {
        this.callId = callId;
        this.groupId = groupId;
    }

    public UpdateCallUpgraded() {

    }

    public long getCallId() {
        return this.callId;
    }

    public int getGroupId() {
        return this.groupId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.callId = reader.getLong(1);
        this.groupId = reader.getInt(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.callId);
        writer.writeInt(2, this.groupId);
    }

    @Override
    public String toString() {
        String res = "update CallUpgraded{";
        res += "callId=" + this.callId;
        res += ", groupId=" + this.groupId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
