/*
 * Holds a server Drop notice, the dropped message's id and a text reason, and converts it to and
 * from its wire form.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Server drops the message with this id; the client only logs it. Body: int64 messageId, then the
 * reason as UTF-8 text (rest of the body).
 */
public class Drop extends ProtoStruct {

    public static final byte HEADER = 0x0B;

    private long messageId;
    private String message;

    public Drop(BserReader reader) throws IOException {
        super(reader);
    }

    public Drop(long messageId, String message) {
        this.messageId = messageId;
        this.message = message;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(messageId);
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        // Written without a length prefix, so the reason must be the last field; reading takes
        // everything that remains.
        writer.writeBytes(bytes, 0, bytes.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        messageId = reader.readLong();
        // Decoded as UTF-8 to match writeBody; invalid byte sequences become replacement
        // characters, not an error.
        message = new String(reader.readBytes(), StandardCharsets.UTF_8);
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "Drop{" +
                "messageId=" + messageId +
                ", message='" + message + '\'' +
                '}';
    }
}
