/*
 * Carries a single community out-peer as nested message field 1 and expects a ResponseSeqDate.
 * parse and serialize move it between the object and the wire, fromBytes rebuilds an instance
 * through BserParser, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;

import java.io.IOException;

public class RequestDissolveTeam extends RpcRequest2<ResponseSeqDate> {

    private ApiCommunityOutPeer commPeer;
	public static final int HEADER = 0x79e0;
	public static RequestDissolveTeam fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDissolveTeam(), data);
	}
	
	public RequestDissolveTeam() {
		
	}
	
	public RequestDissolveTeam(ApiCommunityOutPeer commPeer) {
		this.commPeer = commPeer;
	}

	public ApiCommunityOutPeer getCommPeer() {
		return commPeer;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        // readMessage is given a fresh ApiCommunityOutPeer to fill, and its result replaces any
        // peer already held.
        commPeer = reader.readMessage(1, new ApiCommunityOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        // A missing peer makes serialize throw IOException before field 1 is written.
        if (this.commPeer == null) {
			throw new IOException();
		}
        writer.writeMessage(1, this.commPeer);
    }

    @Override
    public String toString() {
        String res = "rpc DissolveTeam{";
        res += "commPeer=" + this.commPeer;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
