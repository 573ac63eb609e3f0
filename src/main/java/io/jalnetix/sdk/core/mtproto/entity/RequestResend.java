/*
 * Wraps a single message id in a ProtoStruct for a resend request. Building from a BserReader goes
 * through ProtoStruct into readBody, and building from a long prepares the message for writeBody.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Client asks the server to send the message with this id again. Body: int64 messageId.
 */
public class RequestResend extends ProtoStruct {

    public static final byte HEADER = 0x07;

    private long messageId;

    public RequestResend(BserReader reader) throws IOException {
        super(reader);
    }

    public RequestResend(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        // The body is one long; UnsentMessage and UnsentResponse use the same layout and differ
        // only in header byte.
        writer.writeLong(messageId);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        messageId = reader.readLong();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "RequestResend{" +
                "messageId=" + messageId +
                '}';
    }
}
