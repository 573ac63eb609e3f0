/*
 * Wraps a single ApiAttendanceApply stored as object field 1. fromBytes passes an empty instance
 * and the bytes to BserParser.parse, and parse reads field 1 into apply. serialize writes the
 * field back, and getHeaderKey reports HEADER so this update type can be told apart.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceApply;

import java.io.IOException;

public class UpdateNewApply extends MtprotoUpdate {
    public static final int HEADER = 0x9542;

    public static UpdateNewApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateNewApply(), data);
    }

    private ApiAttendanceApply apply;

    public UpdateNewApply(ApiAttendanceApply apply) {
        this.apply = apply;
    }

    /**
     * fromBytes uses this empty constructor; apply stays null until parse runs.
     */
    public UpdateNewApply() {

    }

    public ApiAttendanceApply getApply() {
        return this.apply;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // getObj receives a new ApiAttendanceApply to populate from field 1.
        this.apply = values.getObj(1, new ApiAttendanceApply());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // apply is mandatory on the wire: a null value makes serialize throw IOException and write
        // nothing.
        if (this.apply == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.apply);
    }

    @Override
    public String toString() {
        String res = "update NewApply{";
        res += "apply=" + this.apply;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
