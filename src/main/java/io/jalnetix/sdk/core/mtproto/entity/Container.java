/*
 * Packs several ProtoMessages into one payload and unpacks them: each message is serialized on its
 * own and written after its length, and reading gives each length-prefixed slice a fresh
 * BserReader.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Several messages in one. Body: int32 count, then for each message an int32 length and the
 * ProtoMessage bytes (int64 messageId, then its payload).
 */
public class Container extends ProtoStruct {

    public static final byte HEADER = 0x0A;

    private ProtoMessage[] messages;

    public Container(BserReader reader) throws IOException {
        super(reader);
    }

    public Container(ProtoMessage[] messages) {
        this.messages = messages;
    }

    public ProtoMessage[] getMessages() {
        return messages;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeInt(messages.length);
        for (ProtoMessage message : messages) {
            writeProtoBytes(writer, message.toByteArray());
        }
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        int count = reader.readInt();
        // A negative count would make the array allocation throw, so it is rejected as a protocol
        // error first.
        if (count < 0) {
            throw new IOException("Wrong count " + count);
        }
        messages = new ProtoMessage[count];
        for (int i = 0; i < count; i++) {
            // Each message is parsed only from its own slice, so a malformed one cannot read into
            // the next message's bytes.
            messages[i] = new ProtoMessage(new BserReader(readProtoBytes(reader)));
        }
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "Container{" +
                "messages=" + messages.length +
                '}';
    }
}
