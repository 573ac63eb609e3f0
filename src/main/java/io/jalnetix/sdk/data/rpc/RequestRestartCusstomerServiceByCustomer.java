/*
 * Carries one feedback id string as an RPC request whose reply type is
 * ResponseRestartCusstomerServiceByCustomer. serialize writes feedbackId as tag 1 and parse reads
 * the same tag, so the two must change together. fromBytes creates an empty instance and lets
 * parse fill it.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRestartCusstomerServiceByCustomer extends RpcRequest2<ResponseRestartCusstomerServiceByCustomer> {

    public static final int HEADER = 0x896C;
    
    private String feedbackId;
    
    public static RequestRestartCusstomerServiceByCustomer fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRestartCusstomerServiceByCustomer(), data);
    }
    
    public  RequestRestartCusstomerServiceByCustomer(String feedbackId) {
		super();
		this.feedbackId = feedbackId;
	}
    
    /**
     * Used by fromBytes; feedbackId starts as null.
     */
    public RequestRestartCusstomerServiceByCustomer() {
    }
    
    public String getFeedbackId() {
        return this.feedbackId;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {
        this.feedbackId = reader.getString(1);
    }
    
    @Override
    public void serialize(BserWriter writer) throws IOException {
        // feedbackId is required: a null value throws IOException and nothing is written.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
    }
    
    @Override
    public String toString() {
        // With feedbackId f1 this yields rpc RestartCusstomerServiceByCustomer{feedbackId=f1}; a
        // null id prints as null.
        String res = "rpc RestartCusstomerServiceByCustomer{";
        res += "feedbackId=" + this.feedbackId;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
    
}
