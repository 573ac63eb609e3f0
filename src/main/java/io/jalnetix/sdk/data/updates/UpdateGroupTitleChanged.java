/*
 * Update pairing a group id with its new title string, in Bser fields 1 and 2.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * The title of a group changed.
 */
public class UpdateGroupTitleChanged extends MtprotoUpdate {

    public static final int HEADER = 2609;

    public static UpdateGroupTitleChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateGroupTitleChanged(), data);
    }

    private int groupId;
    /**
     * Required for serialize; left null by the empty constructor until parse runs.
     */
    private String title;

    public UpdateGroupTitleChanged(int groupId, String title) {
        this.groupId = groupId;
        this.title = title;
    }

    public UpdateGroupTitleChanged() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.groupId = values.readInt(1);
        // Read as a required string; serialize matches this by refusing null.
        this.title = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.groupId);
        // The group id is written first, so a null title fails after field 1 is already in the
        // writer. An empty string passes the check and is written as is.
        if (this.title == null) {
            throw new IOException();
        }
        writer.writeString(2, this.title);
    }

    @Override
    public String toString() {
        String res = "update GroupTitleChanged{";
        res += "groupId=" + this.groupId;
        // Prints the title without quotes, so an empty title shows as title= with nothing after
        // it.
        res += ", title=" + this.title;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
