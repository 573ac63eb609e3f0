/*
 * Carries a check-in reminder update holding one long, workingTime, in Bser field 1. fromBytes
 * fills an empty instance through parse, and serialize writes that same field.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateRemindCheckIn extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey for this update type.
     */
    public static final int HEADER = 0x94c0;
    public static UpdateRemindCheckIn fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateRemindCheckIn(), data);
    }
    private long workingTime;
    public UpdateRemindCheckIn(long workingTime) {
        this.workingTime = workingTime;
    }
    public UpdateRemindCheckIn() {
 }
    public long getWorkingTime() {
        return this.workingTime;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        // The single field is read as a long from field 1. It is a primitive, so there is no null
        // case in parse or serialize.
        this.workingTime = reader.readLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // No check is needed before writing, because the long always holds a value; an unset one
        // is 0.
        writer.writeLong(1, this.workingTime);
    }

    @Override
    public String toString() {
        String res = "update RemindCheckIn{";
        res += "workingTime=" + this.workingTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateRemindCheckIn.HEADER;
    }
}
