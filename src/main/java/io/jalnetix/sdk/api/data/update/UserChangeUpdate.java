/*
 * Wraps a UserExVM describing a changed user. It is built with that value, exchanged as Gson JSON
 * through toByteArray, and rebuilt by fromBytes when parseUpdate reads HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.io.IOException;

public class UserChangeUpdate extends SdkBaseUpdate {

    /**
     * -0x0001000E is -65550, which is BASE_KEY minus 14.
     */
    public static final int HEADER = -0x0001000E;

    private UserExVM userEx;

    public UserChangeUpdate(UserExVM userEx) {
        this.userEx = userEx;
    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public UserExVM getUserEx() {
        return userEx;
    }

    public void setUserEx(UserExVM userEx) {
        this.userEx = userEx;
    }

    public static UserChangeUpdate fromBytes(byte[] data) throws IOException {
        // The constructor is not run here. userEx comes straight from the JSON and is null if the
        // key is absent.
        return new Gson().fromJson(new String(data), UserChangeUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
