/*
 * Copies a quoted message's sender id, date, id and content from the API form into a mutable bean.
 * fromApi fills everything except publicGroupId. The content is converted from the same API object
 * rather than from a nested field.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiQuotedMessage;

/**
 * 引用的消息。以 JSON 存在 cc_message_qm_json 列中。
 */
public class QuotedMessage {
    private int senderUserId;
    private long messageDate;
    /**
     * Written by setMessageId and fromApi, but this class has no getter for it.
     */
    private long messageId;
    /**
     * fromApi never sets this, so converted quotes hold 0 until setPublicGroupId is called.
     */
    private int publicGroupId;
    private Message quotedMessageContent;

    public int getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(int senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(long messageDate) {
        this.messageDate = messageDate;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getPublicGroupId() {
        return publicGroupId;
    }

    public void setPublicGroupId(int publicGroupId) {
        this.publicGroupId = publicGroupId;
    }

    public Message getQuotedMessageContent() {
        return quotedMessageContent;
    }

    public void setQuotedMessageContent(Message quotedMessageContent) {
        this.quotedMessageContent = quotedMessageContent;
    }

    /**
     * Returns null for null input. The content is built by Message.fromApiWithInfo, which gives
     * null when the quote carries no message.
     */
    public static QuotedMessage fromApi(ApiQuotedMessage apiQuotedMessage) {
        if (apiQuotedMessage == null) {
            return null;
        }
        QuotedMessage quotedMessage = new QuotedMessage();
        quotedMessage.setSenderUserId(apiQuotedMessage.getSenderUserId());
        quotedMessage.setMessageDate(apiQuotedMessage.getMessageDate());
        // The API id is a boxed value that can be null; a missing id is stored as 0.
        quotedMessage.setMessageId(apiQuotedMessage.getMessageId() == null ? 0 : apiQuotedMessage.getMessageId().longValue());
        quotedMessage.setQuotedMessageContent(Message.fromApiWithInfo(apiQuotedMessage));
        return quotedMessage;
    }
}
