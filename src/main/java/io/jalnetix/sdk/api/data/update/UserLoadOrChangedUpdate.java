/*
 * Carries a map of users by id as an SDK-side update and turns into bytes and back as Gson JSON.
 * parse and serialize are empty, so only toByteArray and fromBytes carry its data.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.io.IOException;
import java.util.HashMap;

public class UserLoadOrChangedUpdate extends SdkBaseUpdate {

    /**
     * Equals -65551 (BASE_KEY minus 0xF) and must match its case in parseUpdate.
     */
    public static final int HEADER = -0x0001000F;

    /**
     * Gson writes the Integer keys as JSON strings and reads them back as Integer from the
     * declared field type.
     */
    private HashMap<Integer, UserExVM> userMap;

    public UserLoadOrChangedUpdate(HashMap<Integer, UserExVM> userMap) {
        this.userMap = userMap;
    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public static UserLoadOrChangedUpdate fromBytes(byte[] data) throws IOException {
        // There is no no-argument constructor, so Gson makes the object without calling the one
        // above.
        return new Gson().fromJson(new String(data), UserLoadOrChangedUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }
}
