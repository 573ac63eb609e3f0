/*
 * Update naming a suspended feedback by its id string, kept in Bser field 1.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * A feedback was suspended.
 */
public class UpdateFeedbackSuspend extends MtprotoUpdate {

    public static final int HEADER = 35230;

    public static UpdateFeedbackSuspend fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateFeedbackSuspend(), data);
    }

    /**
     * Required on write; stays null on an instance built with the empty constructor until parse
     * fills it.
     */
    private String feedbackId;

    public UpdateFeedbackSuspend(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public UpdateFeedbackSuspend() {

    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read as a required string, the same kind of field that serialize insists on.
        this.feedbackId = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null id makes serialize throw a bare IOException, so nothing is written for field 1.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
    }

    @Override
    public String toString() {
        String res = "update FeedbackSuspend{";
        res += "feedbackId=" + this.feedbackId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
