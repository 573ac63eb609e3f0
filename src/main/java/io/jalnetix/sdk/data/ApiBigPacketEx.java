/*
 * An ApiRedPacketEx variant carrying a total count under key 1 and a target peer under key 2. Both
 * parse and serialize keep fields they do not map, so those fields survive a read and write cycle.
 * getHeader reports the constant 2 for this subclass.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiBigPacketEx extends ApiRedPacketEx {

	@SuppressWarnings("unused")
	private int totalCount;

	@SuppressWarnings("unused")
	private ApiPeer target;

	public ApiBigPacketEx(int totalCount, ApiPeer target) {
		this.totalCount = totalCount;
		this.target = target;
	}

	public ApiBigPacketEx() {

	}

	public int getTotalCount() {
		return this.totalCount;
	}

	public ApiPeer getTarget() {
		return this.target;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.totalCount = values.readInt(1);
		// The target is read as a required object, and serialize refuses to write an instance
		// whose target is null.
		this.target = values.readObject(2, new ApiPeer());
		if (values.hasRemaining())
			setUnmappedObjects(values.readUnmapped());
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.totalCount);
		if (this.target == null)
			throw new IOException();
		writer.writeObject(2, this.target);
		// Leftover fields captured by parse are written back after the mapped keys.
		if (getUnmappedObjects() != null) {
			MemoryCache<Object> unmapped = getUnmappedObjects();
			for (int i = 0; i < unmapped.size(); i++) {
				int key = unmapped.keyAt(i);
				writer.writeUnmapped(key, unmapped.get(key));
			}
		}
	}

	@Override
	public String toString() {
		String res = "struct BigPacketEx{";
		return res + "}";
	}

	/**
	 * Always 2, whatever the field values are.
	 */
	@Override
	public int getHeader() {
		return 2;
	}
}
