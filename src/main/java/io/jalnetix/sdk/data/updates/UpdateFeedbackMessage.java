/*
 * Pairs a feedback id with a message container for the update keyed by HEADER. fromBytes runs
 * parse on a fresh instance, which reads the id from tag 1 and the container as a nested message
 * from tag 2. serialize writes both back under the same tags, in the same order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageContainer;

import java.io.IOException;

// 反馈消息
public class UpdateFeedbackMessage extends MtprotoUpdate {
    public static final int HEADER = 0x898a;
    public static UpdateFeedbackMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateFeedbackMessage(), data);
    }

    private String feedbackId;
    private ApiMessageContainer msgContainer;

    public UpdateFeedbackMessage(String feedbackId, ApiMessageContainer msgContainer) {
        this.feedbackId = feedbackId;
        this.msgContainer = msgContainer;
    }

    public UpdateFeedbackMessage() {
        
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public ApiMessageContainer getMsgContainer() {
        return msgContainer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readString(1);
        this.msgContainer = values.readMessage(2, new ApiMessageContainer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Neither field may be null. A null feedbackId throws before any output, and a null
        // container throws after tag 1 is already written, leaving the writer with partial
        // content.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
        if (this.msgContainer == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.msgContainer);
    }

    @Override
    public String toString() {
        // Example: feedbackId "f" gives "update FeedbackMessage{feedbackId=f, msgContainer=", then
        // the container's own toString and "}".
        String res = "update FeedbackMessage{";
        res += "feedbackId=" + feedbackId;
        res += ", msgContainer=" + msgContainer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
