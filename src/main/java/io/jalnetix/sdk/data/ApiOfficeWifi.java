/*
 * Record of an int id, mac and name strings and an int intension, stored in BSER fields 1 to 4.
 * parse and serialize handle them in that order.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiOfficeWifi extends BserObject {

	private int id;
	private String mac;
	private String name;
	private int intension;

	public ApiOfficeWifi(int id, String mac, String name, int intension) {
		this.id = id;
		this.mac = mac;
		this.name = name;
		this.intension = intension;
	}

	public ApiOfficeWifi() {

	}

	public int getId() {
		return this.id;
	}

	public String getMac() {
		return this.mac;
	}

	public String getName() {
		return this.name;
	}

	public int getIntension() {
		return this.intension;
	}

	public void parse(BserReader values) throws IOException {
		this.id = values.getInt(1);
		this.mac = values.getString(2);
		this.name = values.getString(3);
		this.intension = values.getInt(4);
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.id);
		// mac and name must be non-null to serialize. Each null check comes just before its own
		// write, so a null name fails after id and mac have been written.
		if (this.mac == null) {
			throw new IOException();
		}
		writer.writeString(2, this.mac);
		if (this.name == null) {
			throw new IOException();
		}
		writer.writeString(3, this.name);
		writer.writeInt(4, this.intension);
	}

	/**
	 * Unlike several sibling structs, the printed form includes every field.
	 */
	public String toString() {
		String res = "struct OfficeWifi{";
		res += "id=" + this.id;
		res += ", mac=" + this.mac;
		res += ", name=" + this.name;
		res += ", intension=" + this.intension;
		res += "}";
		return res;
	}
}
