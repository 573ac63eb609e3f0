/*
 * Service event carrying a packet id, an ApiPacketState and a duration in seconds in fields 1 to
 * 3, with header 0x0d. Fields beyond those read are kept as unmapped objects and appended after
 * field 3 on serialize, so they survive a round trip.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

public class ApiRedPacketOver extends ApiServiceEx {

    private long packetId;

    private ApiPacketState state;

    private int durationSec;

    public ApiRedPacketOver(long packetId, ApiPacketState state, int durationSec) {
        this.packetId = packetId;
        this.state = state;
        this.durationSec = durationSec;
    }

    public ApiRedPacketOver() {

    }

    public long getPacketId() {
        return this.packetId;
    }

    public ApiPacketState getState() {
        return this.state;
    }

    public int getDurationSec() {
        return this.durationSec;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.packetId = values.getLong(1);
        // The wire holds the state's integer value; ApiPacketState.parse turns it back into the
        // enum, and serialize writes getValue() to reverse it.
        this.state = ApiPacketState.parse(values.getInt(2));
        this.durationSec = values.getInt(3);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.packetId);
        // Only state is checked for null; packetId and durationSec are primitives and are written
        // as they stand, including zero.
        if (this.state == null) throw new IOException();
        writer.writeInt(2, this.state.getValue());
        writer.writeInt(3, this.durationSec);
        // Unmapped fields are written in the order keyAt gives for indices 0 to size-1.
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> values = this.getUnmappedObjects();
            for (int i = 0; i < values.size(); i++) {
                int field = values.keyAt(i);
                writer.writeUnmapped(field, values.get(field));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct RedPacketOver{";
        res += "packetId=" + this.packetId;
        res += ", state=" + this.state;
        res += ", durationSec=" + this.durationSec;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x0d;
    }
}
