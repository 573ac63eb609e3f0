/*
 * Carries a user's phone number change as a tagged binary update, with the old number optional and
 * the new one required. parse reads tags 1 to 3 into oldPhone, newPhone and userid, and serialize
 * writes them under the same tags. fromBytes hands an instance from the no-argument constructor to
 * BserParser. The layout matches UpdateUserEmailChanged field for field; only HEADER and the field
 * names differ.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateUserPhoneChanged extends MtprotoUpdate {
    public static UpdateUserPhoneChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserPhoneChanged(), data);
    }

    /**
     * Type key returned by getHeaderKey.
     */
    public static final int HEADER = 0x8516;

    private String oldPhone;
    private String newPhone;
    private int userid;

    public UpdateUserPhoneChanged(String oldPhone, String newPhone, int userid) {
        this.oldPhone = oldPhone;
        this.newPhone = newPhone;
        this.userid = userid;
    }

    public UpdateUserPhoneChanged() {

    }

    public String getOldPhone() {
        return this.oldPhone;
    }

    public String getNewPhone() {
        return this.newPhone;
    }

    public int getUserid() {
        return this.userid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Tag 1 may be missing because serialize leaves it out for a null oldPhone.
        this.oldPhone = values.optString(1);
        this.newPhone = values.getString(2);
        this.userid = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.oldPhone != null) {
            writer.writeString(1, this.oldPhone);
        }
        // A null newPhone makes serialize throw after tag 1 may already be written, so callers
        // must set it before writing.
        if (this.newPhone == null) {
            throw new IOException();
        }
        writer.writeString(2, this.newPhone);
        writer.writeInt(3, this.userid);
    }

    @Override
    public String toString() {
        String res = "update UserPhoneChanged{";
        res += "oldPhone=" + this.oldPhone;
        res += ", newPhone=" + this.newPhone;
        res += ", userid=" + this.userid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
