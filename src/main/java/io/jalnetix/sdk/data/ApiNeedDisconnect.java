/*
 * WebRTC signaling message that carries one device id; parse and serialize both keep it in BSER
 * field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiNeedDisconnect extends ApiWebRTCSignaling {

	private long device;

	public ApiNeedDisconnect(long device) {
		this.device = device;
	}

	public ApiNeedDisconnect() {

	}

	public long getDevice() {
		return this.device;
	}

	public void parse(BserReader values) throws IOException {
		this.device = values.getLong(1);
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeLong(1, this.device);
	}

	/**
	 * Prints only the struct name; the device id is left out.
	 */
	public String toString() {
		String res = "struct NeedDisconnect{";
		res += "}";
		return res;
	}

	/**
	 * Header 0x14 identifies this signaling variant.
	 */
	@Override
	public int getHeader() {
		return 0x14;
	}
}
