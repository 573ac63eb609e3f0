/*
 * WebRTC signaling message holding a device id, a session id and optional peer settings. The two
 * longs sit in BSER fields 1 and 2 and are always written. The settings go in field 3 only when
 * present.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiNeedOffer extends ApiWebRTCSignaling {

	private long device;
	private long sessionId;
	private ApiPeerSettings peerSettings;

	public ApiNeedOffer(long device, long sessionId, ApiPeerSettings peerSettings) {
		this.device = device;
		this.sessionId = sessionId;
		this.peerSettings = peerSettings;
	}

	public ApiNeedOffer() {

	}

	public long getDevice() {
		return this.device;
	}

	public long getSessionId() {
		return this.sessionId;
	}

	public ApiPeerSettings getPeerSettings() {
		return this.peerSettings;
	}

	public void parse(BserReader values) throws IOException {
		this.device = values.getLong(1);
		this.sessionId = values.getLong(2);
		// optObj is the optional read, which matches serialize skipping field 3 when peerSettings
		// is null.
		this.peerSettings = values.optObj(3, new ApiPeerSettings());
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeLong(1, this.device);
		writer.writeLong(2, this.sessionId);
		// A null peerSettings is not an error here, unlike the required object fields elsewhere
		// that throw IOException.
		if (this.peerSettings != null) {
			writer.writeObject(3, this.peerSettings);
		}
	}

	public String toString() {
		String res = "struct NeedOffer{";
		res += "device=" + this.device;
		res += ", sessionId=" + this.sessionId;
		res += ", peerSettings=" + this.peerSettings;
		res += "}";
		return res;
	}

	@Override
	public int getHeader() {
		return 0x08;
	}
}
