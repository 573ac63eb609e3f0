/*
 * ProtoStruct with header 0x05 whose body is one byte array, written in full with writeBytes and
 * read back with readBytes. Instances come only from a BserReader, and getPayload returns the
 * stored array itself.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ProtoPush extends ProtoStruct {
    public static final byte HEADER = 0x05;

    private byte[] payload;

    public ProtoPush(BserReader reader) throws IOException {
        super(reader);
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeBytes(payload, 0, payload.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        payload = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // The payload is left out, so logging an instance never prints its bytes.
        return "ProtoPush";
    }
}
