/*
 * Groups a peer id, a Dialog and a Message into one update. Parse and serialize are empty; the
 * fields move only as Gson JSON through toByteArray and fromBytes, both using the platform default
 * charset.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class DialogSendStateChangeUpdate extends SdkBaseUpdate {

	public static final int HEADER = -0x10002;
	/**
	 * 哪一个对话
	 */
	private int peerId;
	/**
	 * 哪一个对话需要更新
	 */
	private Dialog dialog;
	/**
	 * 哪一条消息状态更新了
	 */
	private Message message;

	public int getPeerId() {
		return peerId;
	}

	public void setPeerId(int peerId) {
		this.peerId = peerId;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}


	@Override
	public void serialize(BserWriter writer) throws IOException {

	}

	@Override
	public void parse(BserReader values) throws IOException {

	}

	@Override
	public byte[] toByteArray() {
		Gson gson = new Gson();
		return gson.toJson(this).getBytes();
	}

    /**
     * Builds the object from JSON without any constructor call; absent keys leave peerId at 0 and
     * the object fields null.
     */
    public static DialogSendStateChangeUpdate fromBytes(byte[] data) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(new String(data),DialogSendStateChangeUpdate.class);
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
}
