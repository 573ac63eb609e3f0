/*
 * Pairs an ApiMessageContainer with an ApiPeer as a BSER struct. parse reads field 1 into the
 * message and field 2 into the peer, and serialize writes them back under the same numbers. Both
 * fields are required on output.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiMessageWithPeer extends BserObject {

	private ApiMessageContainer message;
	private ApiPeer peer;

	public ApiMessageWithPeer(ApiMessageContainer message, ApiPeer peer) {
		this.message = message;
		this.peer = peer;
	}

	public ApiMessageWithPeer() {

	}

	public ApiMessageContainer getMessage() {
		return this.message;
	}

	public ApiPeer getPeer() {
		return this.peer;
	}

	public void parse(BserReader values) throws IOException {
		// Each nested field is decoded with its own new empty instance passed to getObj.
		this.message = values.getObj(1, new ApiMessageContainer());
		this.peer = values.getObj(2, new ApiPeer());
	}

	public void serialize(BserWriter writer) throws IOException {
		if (this.message == null) {
			throw new IOException();
		}
		writer.writeObject(1, this.message);
		// The message has already been written by this point, so a null peer fails after field 1
		// has gone to the writer.
		if (this.peer == null) {
			throw new IOException();
		}
		writer.writeObject(2, this.peer);
	}

	public String toString() {
		String res = "struct MessageWithPeer{";
		res += "}";
		return res;
	}
}
