/*
 * Update carrying only an id string in field 1. fromBytes gives BserParser an empty instance for
 * parse to fill. serialize writes the same field back and fails with IOException when the id is
 * null.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateAnnouncementReaded extends MtprotoUpdate {

    public static final int HEADER = 0x7a62;

    public static UpdateAnnouncementReaded fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAnnouncementReaded(), data);
    }

    /**
     * Null until the constructor or parse sets it.
     */
    private String commId;

    public UpdateAnnouncementReaded(String commId) {
        this.commId = commId;
    }

    public UpdateAnnouncementReaded() {

    }

    public String getCommId() {
        return this.commId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commId = reader.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The check comes before the write, so nothing is emitted for a null id.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
    }

    @Override
    public String toString() {
        // A null id prints as "commId=null".
        String res = "update AnnouncementReaded{";
        res += "commId=" + this.commId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
