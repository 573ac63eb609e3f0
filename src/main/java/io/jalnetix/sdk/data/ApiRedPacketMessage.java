/*
 * Message content that wraps one ApiRedPacket in field 1 and reports header 0x0c. Any further
 * fields read are kept as unmapped objects and written back after field 1, so data this class does
 * not model survives a parse-then-serialize round trip.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

public class ApiRedPacketMessage extends ApiMessage {

    private ApiRedPacket packet;

    public ApiRedPacketMessage(ApiRedPacket packet) {
        this.packet = packet;
    }

    public ApiRedPacketMessage() {

    }

    public ApiRedPacket getPacket() {
        return this.packet;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.packet = values.getObj(1, new ApiRedPacket());
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A message built with the no-argument constructor and never parsed has no packet;
        // serialising it fails here instead of writing a message without field 1.
        if (this.packet == null) throw new IOException();
        writer.writeObject(1, this.packet);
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
        String res = "struct RedPacketMessage{";
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x0c;
    }
}
