/*
 * Carries a feedback id and a message as an RPC request whose reply type is
 * ResponseInterceptFeedback. fromBytes builds an empty instance and hands it with the bytes to
 * BserParser. serialize writes both strings under tags 1 and 3, the same tags parse reads, so the
 * two methods must change together.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestInterceptFeedback extends RpcRequest2<ResponseInterceptFeedback> {

    
    /**
     * Starts from the no-argument constructor, so both fields stay null until parse assigns them
     * from the decoded data.
     */
    public static RequestInterceptFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestInterceptFeedback(), data);
    }
    /**
     * getHeaderKey returns this constant for every instance of this request.
     */
    public static final int HEADER = 0x8930;
    private String feedbackId;
    private String message;

    public RequestInterceptFeedback(String feedbackId, String message){
        this.feedbackId = feedbackId;
        this.message = message;
    }

    public RequestInterceptFeedback(){
        
    }

    public String getFeedbackId() {
        return this.feedbackId;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.feedbackId = values.readString(1);
        this.message = values.readString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null field stops serialization with a message-less IOException. Because feedbackId is
        // written first, a null message fails only after tag 1 is already in the writer.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
        if (this.message == null) {
            throw new IOException();
        }
        writer.writeString(3, this.message);
    }

    @Override
    public String toString() {
        String res = "rpc InterceptFeedback{";
        res += "feedbackId=" + this.feedbackId;
        res += ", message=" + this.message;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
