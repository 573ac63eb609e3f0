/*
 * An ApiWebRTCSignaling variant carrying two longs, a device under key 1 and a session id under
 * key 2, with header value 6. parse reads only those two keys and does not collect leftover
 * fields. serialize writes both keys unconditionally, zero included.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiCloseSession extends ApiWebRTCSignaling {

	@SuppressWarnings("unused")
	private long device;

	@SuppressWarnings("unused")
	private long sessionId;

	public ApiCloseSession(long device, long sessionId) {
		this.device = device;
		this.sessionId = sessionId;
	}

	public ApiCloseSession() {

	}

	public long getDevice() {
		return this.device;
	}

	public long getSessionId() {
		return this.sessionId;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.device = values.readLong(1);
		this.sessionId = values.readLong(2);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		writer.writeLong(1, this.device);
		writer.writeLong(2, this.sessionId);
	}

	@Override
	public String toString() {
		// Only the session id is printed here; the device value is left out.
		String res = "struct CloseSession{";
		res += "sessionId=" + this.sessionId;
		return res + "}";
	}

	/**
	 * Always 6 for this subclass, whatever the field values are.
	 */
	@Override
	public int getHeader() {
		return 6;
	}
}
