/*
 * Carries one string id and expects a ResponseVoid. The id is field 1 for both serialize and
 * parse, fromBytes rebuilds an instance through BserParser, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestDisposeEventBus extends RpcRequest2<ResponseVoid> {

    private String id;
	public static final int HEADER = 0xa6b;
	public static RequestDisposeEventBus fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestDisposeEventBus(), data);
	}
	
	public RequestDisposeEventBus() {
		
	}
	
	public RequestDisposeEventBus(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
    @Override
    public void parse(BserReader reader) throws IOException{
        id = reader.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        
        // A null id, as left by the no-argument constructor before parse runs, makes serialize
        // throw IOException without writing anything.
        if (this.id == null) {
			throw new IOException();
		}
        writer.writeString(1, this.id);
    }

    @Override
    public String toString() {
        // For an id of "abc" this gives "rpc DisposeEventBus{id=abc}".
        String res = "rpc DisposeEventBus{";
        res += "id=" + this.id;
        res += "}";
        return res;
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
	
}
