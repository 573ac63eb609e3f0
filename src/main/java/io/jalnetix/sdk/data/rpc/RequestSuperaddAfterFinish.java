/*
 * Carries a single feedback ID as a request whose reply type is ResponseSuperaddAfterFinish,
 * converting it to and from Bser field data. fromBytes and parse fill the ID from field 1,
 * serialize writes it back under the same index, and getHeaderKey reports HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestSuperaddAfterFinish extends RpcRequest2<ResponseSuperaddAfterFinish> {
    public static final int HEADER = 0x8944;

    public static RequestSuperaddAfterFinish fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestSuperaddAfterFinish(), data);
    }

    private String feedbackId;

    public RequestSuperaddAfterFinish(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public RequestSuperaddAfterFinish() {

    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.getString(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The ID is required: a null value aborts with an IOException before anything is written
        // to the writer.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);

    }

    @Override
    public String toString() {
        // Prints only the request name; the feedback ID is not included.
        return "rpc SuperaddAfterFinish{"    + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
