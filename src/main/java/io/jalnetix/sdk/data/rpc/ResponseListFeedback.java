/*
 * Decodes and encodes a response with two fields: repeated ApiFeedBack messages in field 1 and a
 * list of integers in field 2. fromBytes passes a new instance and the bytes to BserParser.parse,
 * which fills it through this class's parse override. serialize writes both fields under the same
 * numbers, and getHeaderKey returns HEADER to identify the type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFeedBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseListFeedback extends RpcResponse {

    /**
     * Type tag returned by getHeaderKey.
     */
    public static final int HEADER = 35001;

    private List<ApiFeedBack> feedbacks;
    private List<Integer> messageCount;

    public static ResponseListFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseListFeedback(), data);
    }

    public ResponseListFeedback(List<ApiFeedBack> feedbacks, List<Integer> messageCount) {
        this.feedbacks = feedbacks;
        this.messageCount = messageCount;
    }

    public ResponseListFeedback() {

    }


    public List<ApiFeedBack> getFeedbacks() {
        return this.feedbacks;
    }
    public List<Integer> getMessageCount() {
        return this.messageCount;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Placeholders: one new ApiFeedBack is created for each repeated entry in field 1, and
        // readRepeatedMessage fills them; this local list shadows the field until the assignment
        // below.
        List<ApiFeedBack> feedbacks = new ArrayList<ApiFeedBack>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            feedbacks.add(new ApiFeedBack());
        }
        this.feedbacks = values.readRepeatedMessage(1, feedbacks);
        // Field 2 is read independently of field 1, and nothing here checks that the two lists
        // have equal length.
        this.messageCount = values.readIntList(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field numbers 1 and 2 must match those used in parse.
        writer.writeMessageList(1, this.feedbacks);
        writer.writeIntList(2, this.messageCount);
    }

    @Override
    public String toString() {
        // The result is always "tuple ListFeedback{}", with no field values.
        String res = "tuple ListFeedback{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
