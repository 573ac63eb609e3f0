/*
 * Pairs an attendance state with a day count. parse turns the int in field 1 into an
 * ApiAttendanceState through that enum's parse and reads the count from field 2. serialize writes
 * the state back as its getValue code, followed by any unmapped fields kept from parsing.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * How many days had one attendance state.
 */
public class ApiStateCount extends BserObject {

    private ApiAttendanceState state;
    private int count;

    public ApiStateCount(ApiAttendanceState state, int count) {
        this.state = state;
        this.count = count;
    }

    public ApiStateCount() {

    }

    public ApiAttendanceState getState() {
        return this.state;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The state is stored as an enum rather than as the raw int, so the number that serialize
        // emits is whatever getValue returns for the parsed member.
        this.state = ApiAttendanceState.parse(values.readInt(1));
        this.count = values.readInt(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // state is required, and a null value throws before field 1 is written; count is an int
        // and always has a value.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeInt(1, this.state.getValue());
        writer.writeInt(2, this.count);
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
        String res = "struct StateCount{";
        res += "state=" + this.state;
        res += ", count=" + this.count;
        res += "}";
        return res;
    }
}
