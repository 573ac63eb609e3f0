/*
 * Wraps one ApiGroupOfAttendance as an update: fromBytes creates a blank instance and lets parse
 * read the nested object from field 1, and serialize writes it back to that same field.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOfAttendance;

import java.io.IOException;

public class UpdateGroupOfAttendanceChanged extends MtprotoUpdate {

    public static final int HEADER = 38070;

    public static UpdateGroupOfAttendanceChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateGroupOfAttendanceChanged(), data);
    }

    private ApiGroupOfAttendance goa;

    public UpdateGroupOfAttendanceChanged(ApiGroupOfAttendance goa) {
        this.goa = goa;
    }

    public UpdateGroupOfAttendanceChanged() {

    }

    public ApiGroupOfAttendance getGoa() {
        return this.goa;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // A new ApiGroupOfAttendance is passed to reader.readObject as the target to fill from
        // field 1.
        this.goa = reader.readObject(1, new ApiGroupOfAttendance());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // An instance built with the no-argument constructor and never parsed has no goa, so
        // serializing it fails with an IOException instead of writing an empty field.
        if (this.goa == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.goa);
    }

    @Override
    public String toString() {
        // Only the type name is printed; the goa contents are left out.
        String res = "update GroupOfAttendanceChanged{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
