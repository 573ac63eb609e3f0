/*
 * ProtoStruct with header 0x06 whose body is a single long array, written with writeLongArray and
 * read back with readLongArray in the same shape. It can be built from a reader, from a boxed
 * Long[] or from a primitive long[].
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.Arrays;

public class MessageAck extends ProtoStruct {

    public static final byte HEADER = 0x06;

    public long[] messageIds;

    public MessageAck(BserReader reader) throws IOException {
        super(reader);
    }

    /**
     * Copies into a new primitive array by unboxing each element; a null element throws
     * NullPointerException, and a null array throws on its length.
     */
    public MessageAck(Long[] messageIds) {
        this.messageIds = new long[messageIds.length];
        for (int i = 0; i < messageIds.length; i++) {
            this.messageIds[i] = messageIds[i];
        }
    }

    /**
     * Keeps the caller's array itself, so later changes to that array change what writeBody sends.
     */
    public MessageAck(long[] messageIds) {
        this.messageIds = messageIds;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLongArray(messageIds);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        messageIds = reader.readLongArray();
    }

    @Override
    public String toString() {
        return "MessageAck{" +
                "messageIds=" + Arrays.toString(messageIds) +
                '}';
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }
}
