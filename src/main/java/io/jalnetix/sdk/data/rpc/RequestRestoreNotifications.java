/*
 * Models an RPC request that has no fields and a ResponseVoid reply. parse and serialize do
 * nothing, so the body carries no tags, and getHeaderKey supplies the request's key.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRestoreNotifications extends RpcRequest2<ResponseVoid>{

	public static final int HEADER = 0x0A52;

	public RequestRestoreNotifications() {
    }

	public static RequestRestoreNotifications fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestRestoreNotifications(), data);
	}

	@Override
	public void parse(BserReader reader) throws IOException {
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
	}

	@Override
	public String toString() {
		// Always yields rpc RestoreNotifications{} because the class has no fields.
		String startString = "rpc RestoreNotifications{";
		StringBuilder builder = new StringBuilder(startString);
	    builder.append("}");
	    return builder.toString();
	}

	@Override
	public int getHeaderKey() {
		return HEADER;
	}

}
