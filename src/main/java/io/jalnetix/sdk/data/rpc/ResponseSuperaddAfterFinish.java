/*
 * Wraps one ApiUserOutPeer at field 1 as a reply, read and written as a nested Bser object.
 * fromBytes fills an empty instance through parse, and serialize will not write without a peer.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class ResponseSuperaddAfterFinish extends RpcResponse {
	
	public static ResponseSuperaddAfterFinish fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new ResponseSuperaddAfterFinish(), data);
	}
	
	private ApiUserOutPeer peer;
	
	public ResponseSuperaddAfterFinish(ApiUserOutPeer peer) {
		this.peer = peer;
	}
	
	public ResponseSuperaddAfterFinish() {
		
	}
	
	public ApiUserOutPeer getPeer() {
		return this.peer;
	}
	
	@Override
	public void parse(BserReader values) throws IOException {
		// A fresh ApiUserOutPeer is passed to getObj as the target for the nested values of field
		// 1.
		this.peer = values.getObj(1, new ApiUserOutPeer());
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    	// peer is required, so a null value raises IOException and nothing is written.
    	if (this.peer == null) {
    		throw new IOException();
    	} else {
    		writer.writeObject(1, this.peer);
    	}
    }
	
	@Override
    public String toString() {
        String res = "tuple SuperaddAfterFinish{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0x8945;

}
