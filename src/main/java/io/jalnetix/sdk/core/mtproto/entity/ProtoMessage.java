/*
 * Envelope pairing a message id with payload bytes and, when those bytes parse, the ProtoStruct
 * read from them by ProtoSerializer.readMessagePayload. On the wire it is the id as a long
 * followed by the payload bytes. readObject decodes both and then parses the payload the same way
 * the byte-array constructor does. Equality and hashing use the id alone, and nextId hands out ids
 * from one static counter shared across the process.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public class ProtoMessage extends ProtoObject {

    private static final String LOG_TAG = ProtoMessage.class.getSimpleName();

    /**
     * Starts at 1, and getAndIncrement returns the value before adding, so successive calls yield
     * 1, 2, 3 with no repeats, even across threads.
     */
    private static final AtomicLong ATOMIC_LONG = new AtomicLong(1);

    public static long nextId() {
        return ATOMIC_LONG.getAndIncrement();
    }

    private long messageId;
    private byte[] payload;
    private ProtoStruct protoStruct;

    /**
     * Parses only a non-null, non-empty payload; if readMessagePayload throws IOException the
     * error is logged and protoStruct stays null, so callers must null-check getProtoStruct.
     */
    public ProtoMessage(long messageId, byte[] payload) {
        this.messageId = messageId;
        this.payload = payload;
        if (payload != null && payload.length > 0) {
            try {
                protoStruct = ProtoSerializer.readMessagePayload(payload);
            } catch (IOException e) {
                Logger2.error(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Serializes the struct up front, so payload and protoStruct describe the same message; a null
     * protoStruct throws NullPointerException.
     */
    public ProtoMessage(long messageId, ProtoStruct protoStruct) {
        this.messageId = messageId;
        this.payload = protoStruct.toByteArray();
        this.protoStruct = protoStruct;
    }

    /**
     * ProtoObject's constructor calls readObject, which fills messageId, payload and protoStruct.
     */
    public ProtoMessage(BserReader reader) throws IOException {
        super(reader);
    }

    public long getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public ProtoStruct getProtoStruct() {
        return protoStruct;
    }

    // IO

    @Override
    public void writeObject(BserWriter writer) throws IOException {
        // The id goes before the payload; readObject depends on this order.
        writer.writeLong(messageId);
        writer.writeBytes(payload, 0, payload.length);
    }

    @Override
    public ProtoObject readObject(BserReader reader) throws IOException {
        // Reads in writeObject's order, then parses the payload with the same null, empty and
        // IOException handling as the byte-array constructor, and returns this.
        messageId = reader.readLong();
        payload = reader.readBytes();
        if (payload != null && payload.length > 0) {
            try {
                protoStruct = ProtoSerializer.readMessagePayload(payload);
            } catch (IOException e) {
                Logger2.error(LOG_TAG, "", e);
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProtoMessage that = (ProtoMessage) o;
        // Two messages with the same id are equal even when their payloads differ, and hashCode
        // hashes that same field so the two stay consistent.
        return messageId == that.messageId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(messageId);
    }

    @Override
    public String toString() {
        return "ProtoMessage{" +
                "messageId=" + messageId +
                '}';
    }
}
