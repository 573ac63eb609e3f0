/*
 * Holds one record of an int id, longitude and latitude doubles, a name, an int residual and an
 * address, encoded as BSER fields 1 through 6. parse and serialize use the same field order. The
 * two strings are required when writing.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiOfficeGeo extends BserObject {

	private int id;
	/**
	 * Longitude comes before latitude in both the constructor arguments and the field numbers, 2
	 * then 3. For example, new ApiOfficeGeo(1, 13.4, 52.5, ...) stores longitude 13.4 and latitude
	 * 52.5.
	 */
	private double longitude;
	private double latitude;
	private String name;
	private int residual;
	private String address;

	public ApiOfficeGeo(int id, double longitude, double latitude, String name, int residual, String address) {
		this.id = id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.residual = residual;
		this.address = address;
	}

	public ApiOfficeGeo() {

	}

	public int getId() {
		return this.id;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public String getName() {
		return this.name;
	}

	public int getResidual() {
		return this.residual;
	}

	public String getAddress() {
		return this.address;
	}

	public void parse(BserReader values) throws IOException {
		this.id = values.getInt(1);
		this.longitude = values.getDouble(2);
		this.latitude = values.getDouble(3);
		this.name = values.getString(4);
		this.residual = values.getInt(5);
		this.address = values.getString(6);
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.id);
		writer.writeDouble(2, this.longitude);
		writer.writeDouble(3, this.latitude);
		// name and address are the only checked fields, because the numbers are primitives and
		// cannot be null.
		if (this.name == null) {
			throw new IOException();
		}
		writer.writeString(4, this.name);
		writer.writeInt(5, this.residual);
		// name, id, longitude, latitude and residual are already written when a null address
		// throws here.
		if (this.address == null) {
			throw new IOException();
		}
		writer.writeString(6, this.address);
	}

	public String toString() {
		String res = "struct OfficeGeo{";
		res += "id=" + this.id;
		res += ", longitude=" + this.longitude;
		res += ", latitude=" + this.latitude;
		res += ", name=" + this.name;
		res += ", residual=" + this.residual;
		res += ", address=" + this.address;
		res += "}";
		return res;
	}
}
