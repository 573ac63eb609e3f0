/*
 * Carries one ballot id string and expects a ResponseSeq. serialize writes it as field 1 and parse
 * reads it from field 1, fromBytes rebuilds an instance from bytes through BserParser, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestDeleteVote extends RpcRequest2<ResponseSeq> {

    private String ballotId;
	public static final int HEADER = 0x7d1e;
	public static RequestDeleteVote fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDeleteVote(), data);
	}
	
	public RequestDeleteVote() {
		
	}
	
	public RequestDeleteVote(String ballotId) {
		this.ballotId = ballotId;
	}

	public String getBallotId() {
		return ballotId;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        ballotId = reader.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        // A request from the no-argument constructor has a null id until parse runs, so
        // serializing it before then fails here.
        if (this.ballotId == null) {
			throw new IOException();
		}
        writer.writeString(1, this.ballotId);
    }

    @Override
    public String toString() {
        String res = "rpc DeleteVote{";
        res += "ballotId=" + this.ballotId;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
