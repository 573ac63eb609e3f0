/*
 * Carries an org id string and an access hash long and expects a ResponseSeqDate. The id travels
 * as field 1 and the hash as field 2. parse reads them and serialize writes them in that order,
 * fromBytes rebuilds an instance through BserParser, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * 解散架构
 */
public class RequestDissolveOrg extends RpcRequest2<ResponseSeqDate> {

    private String dissolveOrgId;
    private long accessHash;
	public static final int HEADER = 0x7550;
	public static RequestDissolveOrg fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDissolveOrg(), data);
	}
	
	public RequestDissolveOrg() {
		
	}
	
	public RequestDissolveOrg(String dissolveOrgId, long accessHash) {
		this.dissolveOrgId = dissolveOrgId;
		this.accessHash = accessHash;
	}

	public String getDissolveOrgId() {
		return dissolveOrgId;
	}

	public long getAccessHash() {
		return accessHash;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        dissolveOrgId = reader.readString(1);
        accessHash = reader.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        // Only the id is checked for null. accessHash is a primitive, so it is always written, as
        // 0 when it was never assigned.
        if (this.dissolveOrgId == null) {
			throw new IOException();
		}
        writer.writeString(1, this.dissolveOrgId);
        writer.writeLong(2, this.accessHash);
    }

    @Override
    public String toString() {
        // The text shows the id alone and does not print accessHash.
        String res = "rpc DissolveOrg{";
        res += "dissolveOrgId=" + this.dissolveOrgId;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
