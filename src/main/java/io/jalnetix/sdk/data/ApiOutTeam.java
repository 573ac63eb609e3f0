/*
 * Holds an int id and a long accessHash as BSER fields 1 and 2. There is nothing to null-check, so
 * serialize always writes both.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiOutTeam extends BserObject {

	private int id;
	private long accessHash;

	public ApiOutTeam(int id, long accessHash) {
		this.id = id;
		this.accessHash = accessHash;
	}

	public ApiOutTeam() {

	}

	public int getId() {
		return this.id;
	}

	public long getAccessHash() {
		return this.accessHash;
	}

	public void parse(BserReader values) throws IOException {
		// A struct from the no-argument constructor keeps id 0 and accessHash 0 until parse runs.
		this.id = values.getInt(1);
		this.accessHash = values.getLong(2);
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.id);
		writer.writeLong(2, this.accessHash);
	}

	public String toString() {
		String res = "struct OutTeam{";
		res += "id=" + this.id;
		// Unlike ApiOutPeer, the printed form includes accessHash.
		res += ", accessHash=" + this.accessHash;
		res += "}";
		return res;
	}
}
