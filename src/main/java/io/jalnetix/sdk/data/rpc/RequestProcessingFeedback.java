/*
 * Encodes a processing-feedback request, answered by ResponseVoid, as a required feedback id in
 * BSER field 1 and a last-message time in field 2. fromBytes decodes into an empty instance
 * through parse, and serialize writes the same two fields.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestProcessingFeedback extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 0x89a8;
    public static RequestProcessingFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestProcessingFeedback(), data);
    }

    private String feedbackId;
    /**
     * This is a primitive long, so it cannot be null and is always sent as field 2, with zero
     * written as zero.
     */
    private long lastMessageTime;

    public RequestProcessingFeedback(String feedbackId, long lastMessageTime) {
        this.feedbackId = feedbackId;
        this.lastMessageTime = lastMessageTime;
    }

    public RequestProcessingFeedback() {

    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    public long getLastMessageTime() {
        return this.lastMessageTime;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readRequiredString(1);
        this.lastMessageTime = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the id needs a guard, because the time field cannot be null.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
        writer.writeLong(2, this.lastMessageTime);
    }

    @Override
    public String toString() {
        String res = "rpc ProcessingFeedback{";
        res += "feedbackId=" + this.feedbackId;
        res += ", lastMessageTime=" + this.lastMessageTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
