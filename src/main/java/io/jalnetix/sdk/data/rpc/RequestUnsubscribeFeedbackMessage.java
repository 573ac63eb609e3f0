/*
 * Describes a request holding one required feedback id string in field 1, answered with
 * ResponseVoid under HEADER 35200. Senders use the id constructor and serialize. Receivers use
 * fromBytes with BserParser, and parse reads field 1 back into feedbackId.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUnsubscribeFeedbackMessage extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 35200;

    public static RequestUnsubscribeFeedbackMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnsubscribeFeedbackMessage(), data);
    }

    private String feedbackId;

    public RequestUnsubscribeFeedbackMessage(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public RequestUnsubscribeFeedbackMessage() {

    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // feedbackId must be set: a null value throws an IOException with no message and writes
        // nothing.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
    }

    @Override
    public String toString() {
        // feedbackId is not included, so every instance prints as "rpc
        // UnsubscribeFeedbackMessage{}".
        String res = "rpc UnsubscribeFeedbackMessage{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
