/*
 * Carries a request that names one group by its out-peer and expects a ResponseSeq back. The peer
 * is field 1 on the wire: serialize writes it, parse reads it, fromBytes rebuilds an instance from
 * raw bytes, and getHeaderKey returns HEADER to tag the request type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;

import java.io.IOException;

public class RequestDeleteGroup extends RpcRequest2<ResponseSeq> {

    private ApiGroupOutPeer groupPeer;
	public static final int HEADER = 0xaeb;
	/**
	 * Hands an empty instance and the bytes to BserParser.parse and returns what it yields.
	 */
	public static RequestDeleteGroup fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDeleteGroup(), data);
	}
	
	public RequestDeleteGroup() {
		
	}
	
	public RequestDeleteGroup(ApiGroupOutPeer groupPeer) {
		this.groupPeer = groupPeer;
	}

	public ApiGroupOutPeer getGroupPeer() {
		return groupPeer;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        groupPeer = reader.readMessage(1, new ApiGroupOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        // A null peer makes serialize throw IOException before anything is written, so this field
        // is required on the wire.
        if (this.groupPeer == null) {
			throw new IOException();
		}
        writer.writeMessage(1, this.groupPeer);
    }

    @Override
    public String toString() {
        String res = "rpc DeleteGroup{";
        res += "groupPeer=" + this.groupPeer;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
