/*
 * Holds three string values of a reply, at Bser field numbers 1, 2 and 3, and converts them to and
 * from the Bser encoding used by RpcResponse. fromBytes creates an empty instance and lets
 * BserParser fill it through parse. serialize writes the same fields back under the same numbers,
 * and the header key ties the class to its reply type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseStartQRCodeAuth extends RpcResponse {
	
	/**
	 * Uses the no-argument constructor, so the fields stay null until parse assigns them.
	 */
	public static ResponseStartQRCodeAuth fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new ResponseStartQRCodeAuth(), data);
	}
	
	private String transacationHash;
	
	private String code;
	
	private String qrBase64;
	
	public ResponseStartQRCodeAuth(String transacationHash, String code, String qrBase64) {
		this.transacationHash = transacationHash;
		this.code = code;
		this.qrBase64 = qrBase64;
	}
	
	public ResponseStartQRCodeAuth() {
		
	}
	
	public String getTransacationHash() {
		return this.transacationHash;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public String getQrBase64() {
		return this.qrBase64;
	}
	
	@Override
	public void parse(BserReader values) throws IOException {
		// Each field is read by its number with getString, matching the numbers serialize writes.
		this.transacationHash = values.getString(1);
		this.code = values.getString(2);
		this.qrBase64 = values.getString(3);
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    	// All three fields are required, and a null one raises a bare IOException. Fields before
    	// it have already been written, so a null code still leaves field 1 in the writer.
    	if (this.transacationHash == null) {
    		throw new IOException();
    	} else {
    		writer.writeString(1, this.transacationHash);
    	}
    	if (this.code == null) {
    		throw new IOException();
    	} else {
    		writer.writeString(2, this.code);
    	}
    	if (this.qrBase64 == null) {
    		throw new IOException();
    	} else {
    		writer.writeString(3, this.qrBase64);
    	}
    }
	
	@Override
    public String toString() {
        String res = "tuple StartQRCodeAuth{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0x758e;

}
