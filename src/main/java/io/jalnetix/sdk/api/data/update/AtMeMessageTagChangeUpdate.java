/*
 * Carries a message tag and a peer id. Only the Gson JSON path moves them: toByteArray encodes
 * this object and fromBytes decodes it, both with the platform default charset, while parse and
 * serialize are empty, so a Bser round trip keeps neither field.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.tags.MessageTag;

import java.io.IOException;

public class AtMeMessageTagChangeUpdate extends SdkBaseUpdate {

	public static final int HEADER = -0x10019;
	private MessageTag messageTag;
	private int peerId;
	@Override
	public byte[] toByteArray() {
		return new Gson().toJson(this).getBytes();
	}


	/**
	 * Unlike the other fromBytes methods here it declares no IOException; Gson parse failures
	 * surface as unchecked exceptions.
	 */
	public static AtMeMessageTagChangeUpdate fromBytes(byte[] data) {
		return new Gson().fromJson(new String(data), AtMeMessageTagChangeUpdate.class);
	}
	@Override
	public void serialize(BserWriter writer) throws IOException {

	}
	@Override
	public void parse(BserReader reader) throws IOException {

	}
	public MessageTag getMessageTag() {
		return messageTag;
	}

	public void setMessageTag(MessageTag messageTag) {
		this.messageTag = messageTag;
	}

	public int getPeerId() {
		return peerId;
	}

	public void setPeerId(int peerId) {
		this.peerId = peerId;
	}

	@Override
	public String toString() {
		return "AtMeMessageTagChangeUpdate{" +
				"messageTag=" + messageTag +
				", peerId=" + peerId +
				'}';
	}

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
}
