/*
 * Carries a user's nickname change, where the nickname may be absent, as a tagged binary update.
 * parse and serialize both use tag 1 for uid and tag 2 for the nickname, and fromBytes fills a
 * fresh instance through BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateUserNickChanged extends MtprotoUpdate {
    public static UpdateUserNickChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserNickChanged(), data);
    }

    public static final int HEADER = 0xd1;

    private int uid;
    private String nickname;

    public UpdateUserNickChanged(int uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public UpdateUserNickChanged() {

    }

    public int getUid() {
        return this.uid;
    }

    public String getNickname() {
        return this.nickname;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
        // optString matches serialize, which leaves tag 2 out when nickname is null. Unlike
        // UpdateUserNameChanged, a null value is written by omission instead of failing.
        this.nickname = values.optString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        if (this.nickname != null) {
            writer.writeString(2, this.nickname);
        }
    }

    @Override
    public String toString() {
        String res = "update UserNickChanged{";
        res += "uid=" + this.uid;
        res += ", nickname=" + this.nickname;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
