/*
 * Describes the message a reply quotes as a Bser struct: an optional message id in field 1, the
 * sender user id in field 2, the date in field 3 and optional content in field 4. The content is
 * stored as the container that ApiMessage.buildContainer produces and is decoded again through
 * ApiMessage.fromBytes, so it keeps its subtype. Other fields are kept and written back after the
 * known ones.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * The message a reply quotes. The message id and the content are optional.
 */
public class ApiQuotedMessage extends BserObject {

    /**
     * Boxed so that null can mark a missing field 1; serialize then leaves that field out.
     */
    private Long messageId;
    private int senderUserId;
    private long messageDate;
    /**
     * Null when field 4 was absent; otherwise the ApiMessage subtype that the container's header
     * picked.
     */
    private ApiMessage quotedMessageContent;

    public ApiQuotedMessage(Long messageId, int senderUserId, long messageDate, ApiMessage quotedMessageContent) {
        this.messageId = messageId;
        this.senderUserId = senderUserId;
        this.messageDate = messageDate;
        this.quotedMessageContent = quotedMessageContent;
    }

    /**
     * Leaves messageId and quotedMessageContent null, and the two numbers 0, until parse runs.
     */
    public ApiQuotedMessage() {

    }

    public Long getMessageId() {
        return this.messageId;
    }

    public int getSenderUserId() {
        return this.senderUserId;
    }

    public long getMessageDate() {
        return this.messageDate;
    }

    public ApiMessage getQuotedMessageContent() {
        return this.quotedMessageContent;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.messageId = values.readOptionalLong(1);
        this.senderUserId = values.readInt(2);
        this.messageDate = values.readLong(3);
        // The optional read only tests whether field 4 is there. The bytes are then read again
        // with readBytes and decoded as a container.
        if (values.readOptionalBytes(4) != null) {
            this.quotedMessageContent = ApiMessage.fromBytes(values.readBytes(4));
        }
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 is written only when present, so a quote parsed without an id is written back
        // without one.
        if (this.messageId != null) {
            writer.writeLong(1, this.messageId);
        }
        writer.writeInt(2, this.senderUserId);
        writer.writeLong(3, this.messageDate);
        if (this.quotedMessageContent != null) {
            // buildContainer wraps the content together with its header, which is the form
            // ApiMessage.fromBytes reads in parse.
            writer.writeBytes(4, this.quotedMessageContent.buildContainer());
        }
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct QuotedMessage{";
        res += "messageId=" + this.messageId;
        res += ", senderUserId=" + this.senderUserId;
        res += ", messageDate=" + this.messageDate;
        // Appends the content's own toString, or "null" when there is no content.
        res += ", quotedMessageContent=" + this.quotedMessageContent;
        res += "}";
        return res;
    }
}
