/*
 * Encodes an RPC request that identifies one feedback entry by its id, answered with
 * ResponseSeqDate. It uses the same single-string layout as the other feedback request here: the
 * id is field 1, required on write and read by parse. fromBytes fills a blank instance through
 * BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestFinishFeedback extends RpcRequest2<ResponseSeqDate> {
    /**
     * Key that getHeaderKey hands back for this request type.
     */
    public static final int HEADER = 0x88d6;
    public static RequestFinishFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestFinishFeedback(), data);
    }

    private String feedbackId;

    public RequestFinishFeedback(String feedbackId){
        this.feedbackId = feedbackId;
    }

    public RequestFinishFeedback(){

    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.feedbackId = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // A missing feedbackId makes serialize throw IOException with nothing written.
        if (this.feedbackId == null) throw new IOException();
        writer.writeString(1, this.feedbackId);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc FinishFeedback{feedbackId=" + this.feedbackId;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
