/*
 * Carries a comm id string, a user's integer id, a nick name and a change kind as BSER fields 1 to
 * 4. parse reads them in field order, and serialize writes them in the same order. getHeaderKey
 * supplies HEADER, which marks the bytes as this kind of update.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityMemberChange;

import java.io.IOException;

/**
 * comm member change update
 */
public class UpdateMemberChange extends MtprotoUpdate {

    public static final int HEADER = 0x7990;
    private String commid;
    /**
     * Plain int user id that is always written; it is 0 when left unset.
     */
    private int user;
    private String nickName;
    /**
     * Change kind, sent as an int code at field 4 and converted through
     * ApiCommunityMemberChange.parse and getValue.
     */
    private ApiCommunityMemberChange opt;

    public static UpdateMemberChange fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMemberChange(), data);
    }

    public UpdateMemberChange(String commid, int user, String nickName, ApiCommunityMemberChange opt) {
        this.commid = commid;
        this.user = user;
        this.nickName = nickName;
        this.opt = opt;
    }

    public UpdateMemberChange() {

    }

    public String getCommid() {
        return this.commid;
    }

    public int getUser() {
        return this.user;
    }

    public String getNickName() {
        return this.nickName;
    }

    public ApiCommunityMemberChange getOpt() {
        return this.opt;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commid = reader.readString(1);
        this.user = reader.readInt(2);
        this.nickName = reader.readString(3);
        this.opt = ApiCommunityMemberChange.parse(reader.readInt(4));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // commid, nickName and opt are required and are checked in field order, while user needs
        // no check; a null later field therefore throws after the earlier fields have been
        // written.
        if (this.commid == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commid);

        writer.writeInt(2, this.user);
        if (this.nickName == null) {
            throw new IOException();
        }
        writer.writeString(3, this.nickName);
        if (this.opt == null) {
            throw new IOException();
        }
        writer.writeInt(4, this.opt.getValue());
    }

    @Override
    public String toString() {
        // Debug text only; null fields print as "null".
        String res = "update MemberChange{";
        res += "commid=" + this.commid;
        res += ", user=" + this.user;
        res += ", nickName=" + this.nickName;
        res += ", opt=" + this.opt;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
