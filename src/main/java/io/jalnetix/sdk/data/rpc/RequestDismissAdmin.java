/*
 * Carries a community out-peer and a user out-peer and expects a ResponseSeqDate. Both travel as
 * nested messages, the community under field 1 and the user under field 2. parse reads them in
 * that order, and serialize writes them in the same order, each after its own null check.
 * fromBytes rebuilds an instance through BserParser, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class RequestDismissAdmin extends RpcRequest2<ResponseSeqDate> {

    private ApiCommunityOutPeer commPeer;
    private ApiUserOutPeer user;
	public static final int HEADER = 0x79d6;
	public static RequestDismissAdmin fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDismissAdmin(), data);
	}
	
	public RequestDismissAdmin() {
		
	}
	
	public RequestDismissAdmin(ApiCommunityOutPeer commPeer, ApiUserOutPeer user) {
		this.commPeer = commPeer;
		this.user = user;
	}

	public ApiCommunityOutPeer getCommPeer() {
		return commPeer;
	}

	public ApiUserOutPeer getUser() {
		return user;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        commPeer = reader.readMessage(1, new ApiCommunityOutPeer());
        user = reader.readMessage(2, new ApiUserOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        // If commPeer is null, nothing is written. If only user is null, field 1 has already gone
        // to the writer before the IOException is thrown.
        if (this.commPeer == null) {
			throw new IOException();
		}
        writer.writeMessage(1, this.commPeer);
        
        if (this.user == null) {
			throw new IOException();
		}
        writer.writeMessage(2, this.user);
    }

    @Override
    public String toString() {
        String res = "rpc DismissAdmin{";
        res += "commPeer=" + this.commPeer;
        res += ", user=" + this.user;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
