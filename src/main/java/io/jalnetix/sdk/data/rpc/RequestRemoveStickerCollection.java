/*
 * Encodes a sticker collection's int id and long access hash as an RPC request whose reply type is
 * ResponseStickersReponse. serialize writes id as tag 1 and accessHash as tag 2, parse reads the
 * same tags, and fromBytes runs this parsing on a fresh empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRemoveStickerCollection extends RpcRequest2<ResponseStickersReponse>{
	public static final int HEADER = 0xf5;
	private int id;
	private long accessHash;
	
	public static RequestRemoveStickerCollection fromBytes(byte[] data) throws IOException {
		return BserParser.parse(new RequestRemoveStickerCollection(), data);
	}
	
	public RequestRemoveStickerCollection(int id, long accessHash) {
		super();
		this.id = id;
		this.accessHash = accessHash;
	}

	/**
	 * Leaves id and accessHash at 0 until parse fills them.
	 */
	public RequestRemoveStickerCollection() {
      }
	
	@Override
	public void parse(BserReader reader) throws IOException {
		this.id = reader.getInt(1);
		this.accessHash = reader.getLong(2);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// Primitives can't be null, so there is no presence check here. Both tags are written on
		// every call, even when their values are 0.
		writer.writeInt(1, id);
		writer.writeLong(2, accessHash);
	}
	
	
	
	@Override
	public int getHeaderKey() {
		return HEADER;
	}

	public int getId() {
		return id;
	}

	public long getAccessHash() {
		return accessHash;
	}

	@Override
	public String toString() {
		String startString = "rpc RemoveStickerCollection{";
		StringBuilder builder = new StringBuilder(startString);
		builder.append("id=").append(this.id);
		builder.append(", accessHash=").append(this.accessHash);
	    builder.append("}");
	    return builder.toString();
	}
}
