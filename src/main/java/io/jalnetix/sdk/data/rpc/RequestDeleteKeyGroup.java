/*
 * Carries one int key group id and expects a ResponseVoid. serialize and parse both use field 1,
 * fromBytes rebuilds an instance from bytes through BserParser, and getHeaderKey returns HEADER to
 * tag the request type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestDeleteKeyGroup extends RpcRequest2<ResponseVoid> {

    private int keyGroupId;
	public static final int HEADER = 0xa33;
	public static RequestDeleteKeyGroup fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDeleteKeyGroup(), data);
	}
	
	public RequestDeleteKeyGroup() {
		
	}
	
	public RequestDeleteKeyGroup(int keyGroupId) {
		this.keyGroupId = keyGroupId;
	}

	public int getKeyGroupId() {
		return keyGroupId;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        keyGroupId = reader.readInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        // No null check is needed because the field is a primitive int. An instance built with the
        // no-argument constructor and never parsed writes 0.
        writer.writeInt(1, this.keyGroupId);
    }

    @Override
    public String toString() {
        String res = "rpc DeleteKeyGroup{";
        res += "keyGroupId=" + this.keyGroupId;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
