/*
 * Update wrapping one announcement message in field 1. BserParser drives parse on a blank instance
 * that fromBytes creates. serialize emits the same field and refuses to write when the
 * announcement is missing.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAnnouncement;

import java.io.IOException;

public class UpdateAnnouncementArrived extends MtprotoUpdate {

    public static final int HEADER = 0x7a4e;

    public static UpdateAnnouncementArrived fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAnnouncementArrived(), data);
    }

    private ApiAnnouncement anno;

    public UpdateAnnouncementArrived(ApiAnnouncement anno) {
        this.anno = anno;
    }

    public UpdateAnnouncementArrived() {

    }

    public ApiAnnouncement getAnno() {
        return this.anno;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.anno = reader.readMessage(1, new ApiAnnouncement());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Throws a bare IOException when no announcement is set, for example on an instance made
        // with the empty constructor and never parsed.
        if (this.anno == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.anno);
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so a null announcement shows as "anno=null".
        String res = "update AnnouncementArrived{";
        res += "anno=" + this.anno;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
