/*
 * Message type with a text and an ApiMapValue of options in BSER fields 1 and 2, both required.
 * Fields it does not know are kept on parse and written back on serialize. A parse followed by a
 * serialize therefore keeps them.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

public class ApiOptionsMessage extends ApiMessage {

	private String message;
	private ApiMapValue options;

	public ApiOptionsMessage(String message, ApiMapValue options) {
		this.message = message;
		this.options = options;
	}

	public ApiOptionsMessage() {

	}

	public String getMessage() {
		return this.message;
	}

	public ApiMapValue getOptions() {
		return this.options;
	}

	public void parse(BserReader values) throws IOException {
		this.message = values.getString(1);
		this.options = values.getObj(2, new ApiMapValue());
		// Whatever the reader still holds after fields 1 and 2 is kept through setUnmappedObjects.
		if (values.hasRemaining()) {
			this.setUnmappedObjects(values.buildRemaining());
		}
	}

	public void serialize(BserWriter writer) throws IOException {
		if (this.message == null) {
			throw new IOException();
		}
		writer.writeString(1, this.message);
		if (this.options == null) {
			throw new IOException();
		}
		writer.writeObject(2, this.options);
		if (this.getUnmappedObjects() != null) {
			MemoryCache<Object> objs = this.getUnmappedObjects();
			// Each stored field id is looked up by index, and its value is then written back
			// unchanged.
			for (int i = 0; i < objs.size(); i++) {
				int fid = objs.keyAt(i);
				writer.writeUnmapped(fid, objs.get(fid));
			}
		}
	}

	public String toString() {
		String res = "struct OptionsMessage{";
		res += "}";
		return res;
	}

	@Override
	public int getHeader() {
		return 0x30;
	}
}
