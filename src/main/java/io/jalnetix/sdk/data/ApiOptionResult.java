/*
 * Pairs an option key with a count named numberOfChecked, written as BSER field 1 (string) and
 * field 2 (int).
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiOptionResult extends BserObject {

	private String key;
	private int numberOfChecked;

	public ApiOptionResult(String key, int numberOfChecked) {
		this.key = key;
		this.numberOfChecked = numberOfChecked;
	}

	public ApiOptionResult() {

	}

	public String getKey() {
		return this.key;
	}

	public int getNumberOfChecked() {
		return this.numberOfChecked;
	}

	public void parse(BserReader values) throws IOException {
		this.key = values.getString(1);
		this.numberOfChecked = values.getInt(2);
	}

	public void serialize(BserWriter writer) throws IOException {
		// A null key throws before anything is written, since key is the first field.
		if (this.key == null) {
			throw new IOException();
		}
		writer.writeString(1, this.key);
		// The count is written as given, including zero or negative values; there is no range
		// check.
		writer.writeInt(2, this.numberOfChecked);
	}

	public String toString() {
		String res = "struct OptionResult{";
		res += "key=" + this.key;
		res += ", numberOfChecked=" + this.numberOfChecked;
		res += "}";
		return res;
	}
}
