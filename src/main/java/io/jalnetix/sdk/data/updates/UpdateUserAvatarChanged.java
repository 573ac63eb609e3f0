/*
 * Update giving a user id and that user's avatar in Bser fields 1 and 2; a null avatar is encoded
 * by leaving field 2 out.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAvatar;

import java.io.IOException;

/**
 * The avatar of a user changed; an absent avatar means it was removed.
 */
public class UpdateUserAvatarChanged extends MtprotoUpdate {

    public static final int HEADER = 16;

    public static UpdateUserAvatarChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserAvatarChanged(), data);
    }

    private int uid;
    /**
     * null when there is no avatar; getAvatar returns it as is, so callers must handle null.
     */
    private ApiAvatar avatar;

    public UpdateUserAvatarChanged(int uid, ApiAvatar avatar) {
        this.uid = uid;
        this.avatar = avatar;
    }

    public UpdateUserAvatarChanged() {

    }

    public int getUid() {
        return this.uid;
    }

    public ApiAvatar getAvatar() {
        return this.avatar;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.readInt(1);
        // Optional read with a blank ApiAvatar as the target, paired with serialize dropping field
        // 2 for a null avatar.
        this.avatar = values.readOptionalObject(2, new ApiAvatar());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // uid is always written with no check, so 0 from an unparsed instance goes out as is.
        writer.writeInt(1, this.uid);
        if (this.avatar != null) {
            writer.writeObject(2, this.avatar);
        }
    }

    @Override
    public String toString() {
        String res = "update UserAvatarChanged{";
        res += "uid=" + this.uid;
        // avatar=null in the output means no avatar.
        res += ", avatar=" + this.avatar;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
