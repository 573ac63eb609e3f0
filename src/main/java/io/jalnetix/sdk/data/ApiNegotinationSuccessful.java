/*
 * WebRTC signaling message that reports a device id and a session id. parse and serialize both
 * keep them in BSER fields 1 and 2, in that order.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiNegotinationSuccessful extends ApiWebRTCSignaling {

	private long device;
	private long sessionId;

	public ApiNegotinationSuccessful(long device, long sessionId) {
		this.device = device;
		this.sessionId = sessionId;
	}

	public ApiNegotinationSuccessful() {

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

	/**
	 * Both values are primitives, so there is no null check. A struct made with the no-argument
	 * constructor serializes with 0 in both fields.
	 */
	public void serialize(BserWriter writer) throws IOException {
		writer.writeLong(1, this.device);
		writer.writeLong(2, this.sessionId);
	}

	public String toString() {
		String res = "struct NegotinationSuccessful{";
		res += "device=" + this.device;
		res += ", sessionId=" + this.sessionId;
		res += "}";
		return res;
	}

	@Override
	public int getHeader() {
		return 0x18;
	}
}
