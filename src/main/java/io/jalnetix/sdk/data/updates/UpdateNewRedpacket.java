/*
 * Wraps one ApiRedPacket as object field 1. fromBytes passes an empty instance and the bytes to
 * BserParser.parse, and parse reads the packet with getObj. serialize writes it back, and
 * getHeaderKey returns HEADER as this type's key.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiRedPacket;

import java.io.IOException;

public class UpdateNewRedpacket extends MtprotoUpdate {
    public static final int HEADER = 0x8B2B;

    public static UpdateNewRedpacket fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateNewRedpacket(), data);
    }

    private ApiRedPacket packet;

    public UpdateNewRedpacket(ApiRedPacket packet) {
        this.packet = packet;
    }

    /**
     * fromBytes uses this no-arg constructor; packet stays null until parse assigns it.
     */
    public UpdateNewRedpacket() {

    }

    public ApiRedPacket getPacket() {
        return this.packet;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.packet = values.getObj(1, new ApiRedPacket());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A packet is required: serializing without one throws IOException instead of leaving
        // field 1 unwritten.
        if (this.packet == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.packet);
    }

    @Override
    public String toString() {
        // The text form carries only the type name, with no packet contents.
        String res = "update NewRedpacket{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
