/*
 * Carries a user's email change as an update message that converts to and from tagged binary
 * fields. fromBytes builds an empty instance and hands it, with the bytes, to BserParser; parse
 * reads tags 1 to 3 into the fields, and serialize writes them back under the same tags.
 * getHeaderKey reports HEADER as the type key. The old email is optional on both sides, while
 * serialize refuses a missing new email, so an instance made by the no-argument constructor must
 * be filled before it is written.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateUserEmailChanged extends MtprotoUpdate {
    /**
     * Relies on the no-argument constructor; the instance returned is whatever BserParser.parse
     * gives back for the fresh object.
     */
    public static UpdateUserEmailChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserEmailChanged(), data);
    }

    /**
     * Type key returned by getHeaderKey; each update class in this package uses its own value.
     */
    public static final int HEADER = 0x8520;

    private String oldEmail;
    private String newEmail;
    private int userid;

    public UpdateUserEmailChanged(String oldEmail, String newEmail, int userid) {
        this.oldEmail = oldEmail;
        this.newEmail = newEmail;
        this.userid = userid;
    }

    public UpdateUserEmailChanged() {

    }

    public String getOldEmail() {
        return this.oldEmail;
    }

    public String getNewEmail() {
        return this.newEmail;
    }

    public int getUserid() {
        return this.userid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The tags here must match those in serialize; tag 1 is read with optString because
        // serialize leaves it out when oldEmail is null.
        this.oldEmail = values.optString(1);
        this.newEmail = values.getString(2);
        this.userid = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.oldEmail != null) {
            writer.writeString(1, this.oldEmail);
        }
        // Throws only after tag 1 may already have been handed to the writer, so a failed call can
        // leave a partial record behind.
        if (this.newEmail == null) {
            throw new IOException();
        }
        writer.writeString(2, this.newEmail);
        writer.writeInt(3, this.userid);
    }

    @Override
    public String toString() {
        String res = "update UserEmailChanged{";
        res += "oldEmail=" + this.oldEmail;
        res += ", newEmail=" + this.newEmail;
        res += ", userid=" + this.userid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
