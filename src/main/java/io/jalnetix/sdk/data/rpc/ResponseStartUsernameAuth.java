/*
 * Holds a reply with a string at field 1, a boolean at field 2 and an optional string at field 3,
 * and moves it between Java fields and the Bser encoding. fromBytes fills an empty instance
 * through parse, and serialize writes the same numbered fields.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseStartUsernameAuth extends RpcResponse {
	
	public static ResponseStartUsernameAuth fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new ResponseStartUsernameAuth(), data);
	}
	
	private String transactionHash;
	
	private boolean isRegistered;
	
	private String captcha;
	
	public ResponseStartUsernameAuth(String transactionHash, boolean isRegistered, String captcha) {
		this.transactionHash = transactionHash;
		this.isRegistered = isRegistered;
		this.captcha = captcha;
	}
	
	public ResponseStartUsernameAuth() {
		
	}
	
	public String getTransactionHash() {
		return this.transactionHash;
	}
	
	public boolean isRegistered() {
		return this.isRegistered;
	}
	
	public String getCaptcha() {
		return this.captcha;
	}
	
	@Override
	public void parse(BserReader values) throws IOException {
		this.transactionHash = values.getString(1);
		this.isRegistered = values.getBool(2);
		// Field 3 is read with optString rather than getString, so it is treated as optional here,
		// in line with serialize leaving it out when null.
		this.captcha = values.optString(3);
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    	// Only the hash is checked. The boolean is a primitive and is always written, while a null
    	// captcha simply leaves field 3 out.
    	if (this.transactionHash == null) {
    		throw new IOException();
    	} else {
    		writer.writeString(1, this.transactionHash);
    	}
    	writer.writeBool(2, this.isRegistered);
    	if (this.captcha != null) {
    		writer.writeString(3, this.captcha);
    	}
    }
	
	@Override
    public String toString() {
        String res = "tuple StartUsernameAuth{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0xa0c;

}
