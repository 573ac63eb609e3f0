/*
 * Carries the reply to an avatar edit, whose only field, the avatar, may be absent. parse uses
 * readOptionalObject for field 1, and serialize writes the field only when an avatar is set, so a
 * null value survives a round trip as null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.data.ApiAvatar;

import java.io.IOException;

/**
 * Reply with the new avatar of the current user; the avatar may be absent.
 */
public class ResponseEditAvatar extends RpcResponse {

    public static final int HEADER = 103;

    public static ResponseEditAvatar fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseEditAvatar(), data);
    }

    /**
     * Null when the reply has no avatar, which is why getAvatar can return null.
     */
    private ApiAvatar avatar;

    public ResponseEditAvatar(ApiAvatar avatar) {
        this.avatar = avatar;
    }

    public ResponseEditAvatar() {

    }

    public ApiAvatar getAvatar() {
        return this.avatar;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // readOptionalObject fills the blank ApiAvatar when field 1 is present; otherwise the
        // result is null.
        this.avatar = values.readOptionalObject(1, new ApiAvatar());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Nothing is written for a null avatar, and this is the case parse maps back to null.
        if (this.avatar != null) {
            writer.writeObject(1, this.avatar);
        }
    }

    @Override
    public String toString() {
        String res = "tuple EditAvatar{";
        res += "avatar=" + this.avatar;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
