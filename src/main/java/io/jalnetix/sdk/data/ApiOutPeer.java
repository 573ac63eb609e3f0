/*
 * Identifies a peer by type, an int id and a long accessHash in BSER fields 1 to 3. The type
 * travels as its integer code: parse turns it into an ApiPeerType, and serialize writes getValue
 * back.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiOutPeer extends BserObject {

	private ApiPeerType type;
	private int id;
	private long accessHash;

	public ApiOutPeer(ApiPeerType type, int id, long accessHash) {
		this.type = type;
		this.id = id;
		this.accessHash = accessHash;
	}

	public ApiOutPeer() {

	}

	public ApiPeerType getType() {
		return this.type;
	}

	public int getId() {
		return this.id;
	}

	public long getAccessHash() {
		return this.accessHash;
	}

	public void parse(BserReader values) throws IOException {
		this.type = ApiPeerType.parse(values.getInt(1));
		this.id = values.getInt(2);
		this.accessHash = values.getLong(3);
	}

	public void serialize(BserWriter writer) throws IOException {
		// Only type needs a null check, because id and accessHash are primitives.
		if (this.type == null) {
			throw new IOException();
		}
		writer.writeInt(1, this.type.getValue());
		writer.writeInt(2, this.id);
		writer.writeLong(3, this.accessHash);
	}

	public String toString() {
		String res = "struct OutPeer{";
		// accessHash is left out of the printed form.
		res += "type=" + this.type;
		res += ", id=" + this.id;
		res += "}";
		return res;
	}
}
