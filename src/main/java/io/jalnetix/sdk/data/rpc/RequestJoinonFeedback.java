/*
 * Sends a single feedback id as a request answered by ResponseJoinonFeedback. The id travels as a
 * Bser string under tag 1. fromBytes rebuilds an instance by letting BserParser call parse on a
 * blank object, and serialize writes the id back, refusing a null id with IOException.
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestJoinonFeedback
        extends RpcRequest2<ResponseJoinonFeedback> {
    
    public static final int HEADER = 0x88cc;
    
    public static RequestJoinonFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestJoinonFeedback(), data);
    }
    
    private String feedbackId;
    
    public RequestJoinonFeedback(String feedbackId) {
        this.feedbackId = feedbackId;
    }
    
    public RequestJoinonFeedback() {
        
    }
    
    public String getFeedbackId() {
        return this.feedbackId;
    }
    
    @Override
    public void parse(BserReader reader)
            throws IOException {
        // Tag 1 here must match the tag written in serialize, or a round trip through fromBytes
        // would lose the id.
        this.feedbackId = reader.readString(1);
    }
    
    @Override
    public void serialize(BserWriter writer)
            throws IOException {
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
    }
    
    @Override
    public String toString() {
        String res = "rpc JoinonFeedback{";
        res += "feedbackId=" + this.feedbackId;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
