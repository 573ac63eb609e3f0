/*
 * Groups a peer id, a Message and a long rid into one update. Parse and serialize write nothing,
 * so only the Gson JSON path of toByteArray and fromBytes, using the platform default charset,
 * carries the fields.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.message.model.Message;

import java.io.IOException;

public class DialogContentChangeUpdate extends SdkBaseUpdate {
	public static final int HEADER = -0x10012;
	/**
	 * 哪一个对话
	 */
	private int peerId;
	/**
	 * 哪一条消息更新了
	 */
	private Message message;


    private long	rid;

	public int getPeerId() {
		return peerId;
	}


	public void setPeerId(int peerId) {
		this.peerId = peerId;
	}


	public Message getMessage() {
		return message;
	}


	public void setMessage(Message message) {
		this.message = message;
	}


	public long getRid() {
		return rid;
	}


	public void setRid(long rid) {
		this.rid = rid;
	}


	@Override
	public void serialize(BserWriter writer) throws IOException {

	}

	@Override
	public void parse(BserReader values) throws IOException {

	}

	/**
	 * Encodes every field through reflection, the nested Message included.
	 */
	@Override
	public byte[] toByteArray() {
		Gson gson = new Gson();
		return gson.toJson(this).getBytes();
	}

    /**
     * Fields missing from the JSON come back as 0 or null.
     */
    public static DialogContentChangeUpdate fromBytes(byte[] data) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(new String(data),DialogContentChangeUpdate.class);
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
}
