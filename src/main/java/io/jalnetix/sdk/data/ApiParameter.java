/*
 * Holds key and value strings, an optional commId string and an optional ApiPeer in BSER fields 1
 * to 4. Key and value are required. The two optional fields are read with optString and optObj and
 * written only when non-null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiParameter extends BserObject {

	private String key;
	private String value;
	private String commId;
	private ApiPeer peer;

	public ApiParameter(String key, String value, String commId, ApiPeer peer) {
		this.key = key;
		this.value = value;
		this.commId = commId;
		this.peer = peer;
	}

	public ApiParameter() {

	}

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}

	public String getCommId() {
		return this.commId;
	}

	public ApiPeer getPeer() {
		return this.peer;
	}

	public void parse(BserReader values) throws IOException {
		this.key = values.getString(1);
		this.value = values.getString(2);
		this.commId = values.optString(3);
		this.peer = values.optObj(4, new ApiPeer());
	}

	public void serialize(BserWriter writer) throws IOException {
		if (this.key == null) {
			throw new IOException();
		}
		writer.writeString(1, this.key);
		// key is checked and written before value, so a null value fails after field 1 is out.
		if (this.value == null) {
			throw new IOException();
		}
		writer.writeString(2, this.value);
		if (this.commId != null) {
			writer.writeString(3, this.commId);
		}
		if (this.peer != null) {
			writer.writeObject(4, this.peer);
		}
	}

	public String toString() {
		String res = "struct Parameter{";
		res += "key=" + this.key;
		res += ", value=" + this.value;
		// peer does not appear in the printed form, and an absent commId prints as null.
		res += ", commId=" + this.commId;
		res += "}";
		return res;
	}
}
