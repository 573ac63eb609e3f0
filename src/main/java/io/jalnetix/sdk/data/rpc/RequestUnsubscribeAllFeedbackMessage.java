/*
 * Describes a request carrying a list of feedback id strings in field 1, answered with
 * ResponseBool under HEADER 35272. The list constructor sets the ids for sending. fromBytes hands
 * a blank instance and the bytes to BserParser, and parse fills the list from field 1 with
 * readStringList.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class RequestUnsubscribeAllFeedbackMessage extends RpcRequest2<ResponseBool> {

    public static final int HEADER = 35272;

    public static RequestUnsubscribeAllFeedbackMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnsubscribeAllFeedbackMessage(), data);
    }

    /**
     * The constructor stores the caller's list reference and getFeedbackIds returns that same
     * reference, so later changes made through either are what serialize writes.
     */
    private List<String> feedbackIds;

    public RequestUnsubscribeAllFeedbackMessage(List<String> feedbackIds) {
        this.feedbackIds = feedbackIds;
    }

    public RequestUnsubscribeAllFeedbackMessage() {

    }

    public List<String> getFeedbackIds() {
        return this.feedbackIds;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackIds = values.readStringList(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // There is no null check here, unlike the single-string requests, and the list goes
        // straight to writeStringList.
        writer.writeStringList(1, this.feedbackIds);
    }

    @Override
    public String toString() {
        String res = "rpc UnsubscribeAllFeedbackMessage{";
        // The list prints through its own toString, e.g. ids "a" and "b" in an ArrayList give
        // "feedbackIds=[a, b]".
        res += "feedbackIds=" + this.feedbackIds;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
