/*
 * Update wrapping one attendance action message in field 1. fromBytes creates an empty instance
 * for BserParser, which calls parse to read the action. serialize writes it back under the same
 * field and throws IOException when it is null.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceAction;

import java.io.IOException;

public class UpdateAttendanceActionOccurred extends MtprotoUpdate {

    public static final int HEADER = 0x94ca;

    public static UpdateAttendanceActionOccurred fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAttendanceActionOccurred(), data);
    }

    /**
     * Null on an instance from the empty constructor until parse or the other constructor sets it.
     */
    private ApiAttendanceAction action;

    public UpdateAttendanceActionOccurred(ApiAttendanceAction action) {
        this.action = action;
    }

    public UpdateAttendanceActionOccurred() {

    }

    public ApiAttendanceAction getAction() {
        return this.action;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.action = reader.readMessage(1, new ApiAttendanceAction());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.action == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.action);
    }

    @Override
    public String toString() {
        // Concatenates the action's own string form, so a null action shows as "action=null".
        String res = "update AttendanceActionOccurred{";
        res += "action=" + this.action;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
