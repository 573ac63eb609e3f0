/*
 * Sends a single feedback id string as an RPC request whose reply type is ResponseSeq. The id
 * travels as tag 1; serialize requires it, and parse reads it back with getString. fromBytes
 * rebuilds the request from bytes through the empty constructor and parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRestartCusstomerService extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 0x896C;
    
    private String feedbackId;
    
    public static RequestRestartCusstomerService fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRestartCusstomerService(), data);
    }
    
    public  RequestRestartCusstomerService(String feedbackId) {
		super();
		this.feedbackId = feedbackId;
	}
    
    /**
     * Empty instance for fromBytes; feedbackId is null until parse sets it.
     */
    public RequestRestartCusstomerService() {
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
        // A null feedbackId throws IOException, so an instance from the no-argument constructor
        // can't be serialized until parse has set the id.
        if (this.feedbackId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.feedbackId);
    }
    
    @Override
    public String toString() {
        // The text holds only the request name; feedbackId is not included.
        String res = "rpc RestartCusstomerService{";
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
    
}
