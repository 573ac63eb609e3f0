/*
 * Carries a user's list of preferred languages as a tagged binary update. The uid goes under tag 1
 * and the list as a repeated string under tag 2, read by parse and written by serialize. fromBytes
 * creates an instance via the no-argument constructor and passes it to BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class UpdateUserPreferredLanguagesChanged extends MtprotoUpdate {
    public static UpdateUserPreferredLanguagesChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserPreferredLanguagesChanged(), data);
    }

    public static final int HEADER = 0xd4;

    private int uid;
    private List<String> preferredLanguages;

    public UpdateUserPreferredLanguagesChanged(int uid, List<String> preferredLanguages) {
        this.uid = uid;
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show through getPreferredLanguages.
        this.preferredLanguages = preferredLanguages;
    }

    public UpdateUserPreferredLanguagesChanged() {

    }

    public int getUid() {
        return this.uid;
    }

    public List<String> getPreferredLanguages() {
        return this.preferredLanguages;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
        // The whole tag 2 sequence becomes one List<String>.
        this.preferredLanguages = values.getRepeatedString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        // Unlike the optional fields in the other updates, the list is passed to the writer with
        // no null check.
        writer.writeRepeatedString(2, this.preferredLanguages);
    }

    @Override
    public String toString() {
        String res = "update UserPreferredLanguagesChanged{";
        res += "uid=" + this.uid;
        res += ", preferredLanguages=" + this.preferredLanguages;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
