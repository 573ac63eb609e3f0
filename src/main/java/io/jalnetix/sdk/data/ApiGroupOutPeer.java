/*
 * Pairs a group number with its access hash and carries both as required Bser fields. parse reads
 * them with getInt and getLong under tags 1 and 2, and serialize writes them back with writeInt
 * and writeLong under the same tags.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiGroupOutPeer extends BserObject {

	private int groupId;
	private long accessHash;

	public ApiGroupOutPeer(int groupId, long accessHash) {
		this.groupId = groupId;
		this.accessHash = accessHash;
	}

	public ApiGroupOutPeer() {

	}

	public int getGroupId() {
		return this.groupId;
	}

	public long getAccessHash() {
		return this.accessHash;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.groupId = values.getInt(1);
		this.accessHash = values.getLong(2);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.groupId);
		writer.writeLong(2, this.accessHash);
	}

	/**
	 * Only groupId appears in the text; accessHash is left out.
	 */
	@Override
	public String toString() {
		String res = "struct GroupOutPeer{";
		res += "groupId=" + this.groupId;
		res += "}";
		return res;
	}
}
