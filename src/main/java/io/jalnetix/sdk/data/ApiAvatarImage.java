/*
 * Holds an avatar image's file location, width, height and file size as a BSER object under keys 1
 * to 4. parse fills the four fields from a reader, then keeps any remaining fields it has no
 * mapping for. serialize writes the same four keys and then replays those kept fields under their
 * own keys. A value that is read and then re-written therefore still carries fields this class
 * does not model.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAvatarImage extends BserObject {

	@SuppressWarnings("unused")
	private ApiFileLocation fileLocation;

	@SuppressWarnings("unused")
	private int width;

	@SuppressWarnings("unused")
	private int height;

	@SuppressWarnings("unused")
	private int fileSize;

	public ApiAvatarImage(ApiFileLocation fileLocation, int width, int height, int fileSize) {
		this.fileLocation = fileLocation;
		this.width = width;
		this.height = height;
		this.fileSize = fileSize;
	}

	public ApiAvatarImage() {

	}

	public ApiFileLocation getFileLocation() {
		return this.fileLocation;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getFileSize() {
		return this.fileSize;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		// Key 1 is read with readObject rather than readOptionalObject, which marks the location
		// as a required part of the record.
		this.fileLocation = values.readObject(1, new ApiFileLocation());
		this.width = values.readInt(2);
		this.height = values.readInt(3);
		this.fileSize = values.readInt(4);
		// Fields past keys 1 to 4 are stored here so that serialize can write them back unchanged.
		if (values.hasRemaining())
			setUnmappedObjects(values.readUnmapped());
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// The location is required on the wire, so an instance built with the empty constructor
		// and never parsed fails here.
		if (this.fileLocation == null)
			throw new IOException();
		writer.writeObject(1, this.fileLocation);
		writer.writeInt(2, this.width);
		writer.writeInt(3, this.height);
		writer.writeInt(4, this.fileSize);
		if (getUnmappedObjects() != null) {
			MemoryCache<Object> unmapped = getUnmappedObjects();
			// Entries are walked by index. keyAt(i) returns the original field key, so each
			// leftover is written under the number it was read with.
			for (int i = 0; i < unmapped.size(); i++) {
				int key = unmapped.keyAt(i);
				writer.writeUnmapped(key, unmapped.get(key));
			}
		}
	}

	@Override
	public String toString() {
		String res = "struct AvatarImage{";
		res += "fileLocation=" + this.fileLocation;
		res += ", width=" + this.width;
		res += ", height=" + this.height;
		res += ", fileSize=" + this.fileSize;
		return res + "}";
	}
}
