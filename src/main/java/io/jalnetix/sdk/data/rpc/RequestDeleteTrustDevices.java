/*
 * Carries a list of device id strings under field 1 and expects a ResponseVoid. fromBytes, parse
 * and serialize move that list between bytes and the object, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class RequestDeleteTrustDevices extends RpcRequest2<ResponseVoid> {

    private List<String> deviceIds;
	public static final int HEADER = 0x715c;
	public static RequestDeleteTrustDevices fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDeleteTrustDevices(), data);
	}
	
	public RequestDeleteTrustDevices() {
		
	}
	
	public RequestDeleteTrustDevices(List<String> deviceIds) {
		this.deviceIds = deviceIds;
	}

	/**
	 * Returns the stored reference itself, so changes a caller makes to the list show up in later
	 * serialization.
	 */
	public List<String> getDeviceIds() {
		return deviceIds;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        deviceIds = reader.readStringList(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        writer.writeStringList(1, this.deviceIds);
    }

    @Override
    public String toString() {
        // The text holds only the request name and shows no device ids.
        String res = "rpc DeleteTrustDevices{";
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
