/*
 * Wraps one ApiDevices object at field 1 as a reply, read and written as a nested Bser object.
 * fromBytes builds an empty instance and lets BserParser fill it through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiDevices;

import java.io.IOException;

public class ResponseValidateQR extends RpcResponse {
	
	public static ResponseValidateQR fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new ResponseValidateQR(), data);
	}
	
	private ApiDevices devices;
	
	public ResponseValidateQR(ApiDevices devices) {
		this.devices = devices;
	}
	
	public ResponseValidateQR() {
		
	}
	
	public ApiDevices getDevices() {
		return this.devices;
	}
	
	@Override
	public void parse(BserReader values) throws IOException {
		// A new ApiDevices is handed to getObj as the target for the nested values of field 1.
		this.devices = values.getObj(1, new ApiDevices());
    }

	@Override
    public void serialize(BserWriter writer) throws IOException {
    	// devices is required, so a null value raises IOException and nothing is written.
    	if (this.devices == null) {
    		throw new IOException();
    	} else {
    		writer.writeObject(1, this.devices);
    	}
    }
	
	@Override
    public String toString() {
        String res = "tuple ValidateQR{";
        return res + "}";
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
	public final static int HEADER = 0x7577;

}
