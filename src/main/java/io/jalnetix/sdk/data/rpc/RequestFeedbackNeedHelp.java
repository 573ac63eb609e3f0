/*
 * Encodes an RPC request that pairs a free-text issue detail with a feedback id, answered with
 * ResponseSeqDate. Both are string fields, 1 and 2, and both are mandatory: serialize throws
 * IOException if either is null. parse reads them with the same numbering, and fromBytes builds an
 * instance from raw bytes through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestFeedbackNeedHelp extends RpcRequest2<ResponseSeqDate> {
    public static final int HEADER = 0x88e0;
    public static RequestFeedbackNeedHelp fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestFeedbackNeedHelp(), data);
    }

    private String issueDetail;
    private String feedbackId;

    public RequestFeedbackNeedHelp(String issueDetail, String feedbackId){
        this.issueDetail = issueDetail;
        this.feedbackId = feedbackId;
    }

    public RequestFeedbackNeedHelp(){

    }

    public String getIssueDetail() {
        return this.issueDetail;
    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.issueDetail = values.getString(1);
        this.feedbackId = values.getString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Checked before field 1 is written; if issueDetail is null, nothing is written at all.
        if (this.issueDetail == null) throw new IOException();
        writer.writeString(1, this.issueDetail);
        // This check runs only after field 1 has been written, so a null feedbackId aborts with
        // field 1 already in the writer.
        if (this.feedbackId == null) throw new IOException();
        writer.writeString(2, this.feedbackId);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc FeedbackNeedHelp{issueDetail=" + this.issueDetail;
        res += ", feedbackId=" + this.feedbackId;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
