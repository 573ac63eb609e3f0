/*
 * Carries one string at field 1 as a reply. parse reads it from Bser data and serialize writes it
 * back under the same number, while fromBytes fills an empty instance through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseTwoFactorGetQrcode extends RpcResponse {
	
	public static ResponseTwoFactorGetQrcode fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new ResponseTwoFactorGetQrcode(), data);
	}
	
	private String data;
	
	public ResponseTwoFactorGetQrcode(String data) {
		this.data = data;
	}
	
	public ResponseTwoFactorGetQrcode() {
		
	}
	
	public String getData() {
		return this.data;
	}
	
	@Override
	public void parse(BserReader values) throws IOException {
		this.data = values.getString(1);
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    	// data is the only field and is required, so a null value raises IOException before the
    	// writer receives anything.
    	if (this.data == null) {
    		throw new IOException();
    	} else {
    		writer.writeString(1, this.data);
    	}
    }
	
	@Override
    public String toString() {
        // The text names the type only and does not include the data string.
        String res = "tuple TwoFactorGetQrcode{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0x755f;

}
