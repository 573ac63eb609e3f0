/*
 * Has no fields of its own, so the header key alone sets it apart; parse and serialize are empty,
 * and the Gson JSON from toByteArray holds only inherited fields, if any.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class DialogSortUpdate extends SdkBaseUpdate {

    public static final int HEADER = -0x10011;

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
     * Decodes with the platform default charset, matching toByteArray.
     */
    public static DialogSortUpdate fromBytes(byte[] data) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(new String(data),DialogSortUpdate.class);
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
}
