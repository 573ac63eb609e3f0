/*
 * Wraps one ApiFeedBack as an ApiMessage variant with header 11, carrying it as a nested object
 * under Bser tag 1. parse reads that object and keeps any other tags. serialize writes the object,
 * then those kept tags.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 反馈的消息
 */
public class ApiFeedbackMessage extends ApiMessage {

    /**
     * 反馈
     */
    private ApiFeedBack feedback;

    public ApiFeedbackMessage(ApiFeedBack feedback) {
        this.feedback = feedback;
    }

    public ApiFeedbackMessage() {

    }

    public ApiFeedBack getFeedback() {
        return feedback;
    }

    /**
     * The fixed header value this ApiMessage variant reports.
     */
    @Override
    public int getHeader() {
        return 11;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // getObj receives a fresh ApiFeedBack to fill from the nested tag 1 value.
        this.feedback = values.getObj(1, new ApiFeedBack());
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A message without feedback cannot be written, and it fails with IOException before
        // anything is output.
        if (this.feedback == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.feedback);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int id = unmapped.keyAt(i);
                writer.writeUnmapped(id, unmapped.get(id));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct FeedbackMessage{";
        res += "}";
        return res;
    }
}
