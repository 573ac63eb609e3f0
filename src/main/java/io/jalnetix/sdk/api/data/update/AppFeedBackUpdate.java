/*
 * Carries a feedback count with two encodings: Bser field 1 as an int through parse and serialize,
 * and Gson JSON through toByteArray and fromBytes. Both byte methods use the platform default
 * charset, so bytes decode correctly when written and read under the same default.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * app 反馈数量的更新
 *
 */
public class AppFeedBackUpdate extends SdkBaseUpdate {

    public static final int HEADER = -0x10001;
    private int feedBackNum;

    @Override
    public void parse(BserReader values) throws IOException {
    	// Reads field 1, the same index serialize writes.
    	feedBackNum = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    	writer.writeInt(1, feedBackNum);
    }

    @Override
    public byte[] toByteArray() {
    	Gson gson = new Gson();
    	return gson.toJson(this).getBytes();
    }

    public static AppFeedBackUpdate fromBytes(byte[] data) throws IOException {
    	Gson gson = new Gson();
        return gson.fromJson(new String(data),AppFeedBackUpdate.class);
    }

	public int getFeedBackNum() {
		return feedBackNum;
	}

	public void setFeedBackNum(int feedBackNum) {
		this.feedBackNum = feedBackNum;
	}

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
}
