/*
 * An ApiMessage variant that carries a string content tag under key 1 and a raw byte payload under
 * key 2, with header value 7. parse keeps any unmapped fields, and serialize writes them back
 * after the two known keys. Both keys are required when serializing.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;

import java.io.IOException;

public class ApiBinaryMessage extends ApiMessage {

	@SuppressWarnings("unused")
	private String contentTag;

	@SuppressWarnings("unused")
	private byte[] msg;

	public ApiBinaryMessage(String contentTag, byte[] msg) {
		this.contentTag = contentTag;
		this.msg = msg;
	}

	public ApiBinaryMessage() {

	}

	public String getContentTag() {
		return this.contentTag;
	}

	public byte[] getMsg() {
		return this.msg;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.contentTag = values.readString(1);
		// The payload is kept as the byte array returned by the reader, with no decoding applied.
		this.msg = values.readBytes(2);
		if (values.hasRemaining())
			setUnmappedObjects(values.readUnmapped());
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		if (this.contentTag == null)
			throw new IOException();
		writer.writeString(1, this.contentTag);
		// Only null is rejected here; a zero-length array passes and is written as an empty value.
		if (this.msg == null)
			throw new IOException();
		writer.writeBytes(2, this.msg);
		// Fields captured by parse beyond keys 1 and 2 are replayed under their original keys.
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
		String res = "struct BinaryMessage{";
		res += "contentTag=" + this.contentTag;
		// Bytes are rendered through ByteUtils.toHex, because concatenating the array would
		// print only its identity.
		res += ", msg=" + ByteUtils.toHex(this.msg);
		return res + "}";
	}

	/**
	 * Always 7 for this subclass, independent of content.
	 */
	@Override
	public int getHeader() {
		return 7;
	}
}
