/*
 * Records an int receiver, an amount held as a string and a long time in BSER fields 1 to 3. The
 * amount is required when writing.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPacketReceiveInfo extends BserObject {

	private int receiver;
	/**
	 * amount is a String on the wire, and nothing here converts it to a number.
	 */
	private String amount;
	private long time;

	public ApiPacketReceiveInfo(int receiver, String amount, long time) {
		this.receiver = receiver;
		this.amount = amount;
		this.time = time;
	}

	public ApiPacketReceiveInfo() {

	}

	public int getReceiver() {
		return this.receiver;
	}

	public String getAmount() {
		return this.amount;
	}

	public long getTime() {
		return this.time;
	}

	public void parse(BserReader values) throws IOException {
		this.receiver = values.getInt(1);
		this.amount = values.getString(2);
		this.time = values.getLong(3);
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.receiver);
		// receiver is already written when a null amount throws.
		if (this.amount == null) {
			throw new IOException();
		}
		writer.writeString(2, this.amount);
		writer.writeLong(3, this.time);
	}

	/**
	 * Prints only the struct name, with no fields.
	 */
	public String toString() {
		String res = "struct PacketReceiveInfo{";
		res += "}";
		return res;
	}
}
