/*
 * Update giving a group id and an avatar in Bser fields 1 and 2. A null avatar is written by
 * leaving field 2 out and read back through an optional read.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAvatar;

import java.io.IOException;

/**
 * The avatar of a group changed; an absent avatar means it was removed.
 */
public class UpdateGroupAvatarChanged extends MtprotoUpdate {

    public static final int HEADER = 2610;

    public static UpdateGroupAvatarChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateGroupAvatarChanged(), data);
    }

    private int groupId;
    private ApiAvatar avatar;

    public UpdateGroupAvatarChanged(int groupId, ApiAvatar avatar) {
        this.groupId = groupId;
        this.avatar = avatar;
    }

    public UpdateGroupAvatarChanged() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public ApiAvatar getAvatar() {
        return this.avatar;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.groupId = values.readInt(1);
        // Optional read with a fresh ApiAvatar as the target; the field can be missing because
        // serialize skips it when avatar is null.
        this.avatar = values.readOptionalObject(2, new ApiAvatar());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // groupId is a primitive int and is always written, even when it is 0 on an unparsed
        // instance.
        writer.writeInt(1, this.groupId);
        if (this.avatar != null) {
            writer.writeObject(2, this.avatar);
        }
    }

    @Override
    public String toString() {
        String res = "update GroupAvatarChanged{";
        // avatar prints as null when none is set.
        res += "groupId=" + this.groupId;
        res += ", avatar=" + this.avatar;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
