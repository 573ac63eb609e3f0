/*
 * WebRTC signaling message with a device id and a session id in BSER fields 1 and 2. It has the
 * same layout as ApiNegotinationSuccessful and differs only in its header.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiOnRenegotiationNeeded extends ApiWebRTCSignaling {

	private long device;
	private long sessionId;

	public ApiOnRenegotiationNeeded(long device, long sessionId) {
		this.device = device;
		this.sessionId = sessionId;
	}

	public ApiOnRenegotiationNeeded() {

	}

	public long getDevice() {
		return this.device;
	}

	public long getSessionId() {
		return this.sessionId;
	}

	public void parse(BserReader values) throws IOException {
		this.device = values.getLong(1);
		this.sessionId = values.getLong(2);
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeLong(1, this.device);
		writer.writeLong(2, this.sessionId);
	}

	public String toString() {
		String res = "struct OnRenegotiationNeeded{";
		res += "device=" + this.device;
		res += ", sessionId=" + this.sessionId;
		res += "}";
		return res;
	}

	/**
	 * The fields match the 0x18 variant, so in this code the header is what tells the two apart.
	 */
	@Override
	public int getHeader() {
		return 0x19;
	}
}
