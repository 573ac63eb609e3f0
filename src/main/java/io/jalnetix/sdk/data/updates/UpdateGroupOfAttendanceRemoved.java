/*
 * Describes a removed group-of-attendance record through three values, deleteTime, attendanceId
 * and operator, which parse reads and serialize writes under field numbers 1, 2 and 3. fromBytes
 * creates an empty instance and fills it via parse, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateGroupOfAttendanceRemoved extends MtprotoUpdate {

    public static final int HEADER = 38100;

    public static UpdateGroupOfAttendanceRemoved fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateGroupOfAttendanceRemoved(), data);
    }

    private long deleteTime;
    private int attendanceId;
    private int operator;

    public UpdateGroupOfAttendanceRemoved(long deleteTime, int attendanceId, int operator) {
        this.deleteTime = deleteTime;
        this.attendanceId = attendanceId;
        this.operator = operator;
    }

    /**
     * Leaves all three values at zero until parse runs; unlike the object field in the
     * attendance-changed update, nothing here stops those zeros from being serialized.
     */
    public UpdateGroupOfAttendanceRemoved() {

    }

    public long getDeleteTime() {
        return this.deleteTime;
    }

    public int getAttendanceId() {
        return this.attendanceId;
    }

    public int getOperator() {
        return this.operator;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // The numbers 1, 2 and 3 pair each value with its field, and parse and serialize must use
        // the same pairing: swapping attendanceId and operator in only one of them would exchange
        // their values on a round trip.
        this.deleteTime = reader.readLong(1);
        this.attendanceId = reader.readInt(2);
        this.operator = reader.readInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.deleteTime);
        writer.writeInt(2, this.attendanceId);
        writer.writeInt(3, this.operator);
    }

    @Override
    public String toString() {
        String res = "update GroupOfAttendanceRemoved{";
        res += "deleteTime=" + this.deleteTime;
        res += ", attendanceId=" + this.attendanceId;
        res += ", operator=" + this.operator;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
