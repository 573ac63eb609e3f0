/*
 * Represents a reply with no fields: parse reads nothing and serialize writes nothing, so only the
 * header key sets it apart from other replies.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseVoid extends RpcResponse {
	
	public static ResponseVoid fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new ResponseVoid(), data);
	}
	
	
	public ResponseVoid() {
		
	}
	
	
	@Override
	public void parse(BserReader values) throws IOException {
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    }
	
	@Override
    public String toString() {
        // Unlike the other replies here, the text starts with "response" rather than "tuple".
        String res = "response Void{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0x32;

}
