/*
 * Wraps one message id as a ProtoStruct for a response the server reports as undelivered. The
 * reader constructor decodes through ProtoStruct into readBody, and the long constructor builds a
 * message for writeBody.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Server tells that the response with this message id was not delivered, so the client asks for it again. Body: int64 messageId.
 */
public class UnsentResponse extends ProtoStruct {

    public static final byte HEADER = 0x09;

    private long messageId;

    public UnsentResponse(BserReader reader) throws IOException {
        super(reader);
    }

    public UnsentResponse(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        // The body is one long, the same layout as UnsentMessage; only the header byte separates
        // the two.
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
        return "UnsentResponse{" +
                "messageId=" + messageId +
                '}';
    }
}
