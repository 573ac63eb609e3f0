/*
 * WebRTC signaling message carrying a session id, an SDP string and an optional ownPeerSettings in
 * BSER fields 1, 2 and 3. The session id and SDP are required on write. The settings are written
 * only when set.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiOffer extends ApiWebRTCSignaling {

	private long sessionId;
	private String sdp;
	private ApiPeerSettings ownPeerSettings;

	public ApiOffer(long sessionId, String sdp, ApiPeerSettings ownPeerSettings) {
		this.sessionId = sessionId;
		this.sdp = sdp;
		this.ownPeerSettings = ownPeerSettings;
	}

	public ApiOffer() {

	}

	public long getSessionId() {
		return this.sessionId;
	}

	public String getSdp() {
		return this.sdp;
	}

	public ApiPeerSettings getOwnPeerSettings() {
		return this.ownPeerSettings;
	}

	public void parse(BserReader values) throws IOException {
		this.sessionId = values.getLong(1);
		this.sdp = values.getString(2);
		this.ownPeerSettings = values.optObj(3, new ApiPeerSettings());
	}

	public void serialize(BserWriter writer) throws IOException {
		writer.writeLong(1, this.sessionId);
		// A null sdp throws after field 1 has already been written, so the writer may hold part of
		// the struct.
		if (this.sdp == null) {
			throw new IOException();
		}
		writer.writeString(2, this.sdp);
		if (this.ownPeerSettings != null) {
			writer.writeObject(3, this.ownPeerSettings);
		}
	}

	public String toString() {
		String res = "struct Offer{";
		res += "sessionId=" + this.sessionId;
		// The full SDP text is included, so this string can be long.
		res += ", sdp=" + this.sdp;
		res += ", ownPeerSettings=" + this.ownPeerSettings;
		res += "}";
		return res;
	}

	@Override
	public int getHeader() {
		return 0x04;
	}
}
