/*
 * Pairs a feedback id with a new feedback Message. Fields come from setters. The object crosses as
 * Gson JSON that toByteArray produces and fromBytes reads, and parseUpdate calls fromBytes for
 * HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class NewFeedbackMessageUpdate extends SdkBaseUpdate {

    /**
     * -0x0001000A is -65546, which is BASE_KEY minus 10.
     */
    public static final int HEADER = -0x0001000A;

    private String feedbackId;

    private Message message;

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        // Fields go out in the platform default charset.
        return new Gson().toJson(this).getBytes();
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static NewFeedbackMessageUpdate fromBytes(byte[] data) throws IOException {
        // Malformed JSON surfaces as Gson's unchecked JsonSyntaxException rather than IOException.
        return new Gson().fromJson(new String(data), NewFeedbackMessageUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
