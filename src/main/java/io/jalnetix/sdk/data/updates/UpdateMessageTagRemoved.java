/*
 * Holds an int group id and a string tag id, encoded as fields 1 and 2. fromBytes passes a fresh
 * empty instance and the bytes to BserParser.parse. parse fills both fields from a reader,
 * serialize writes them back under the same numbers, and getHeaderKey returns HEADER as the type
 * key.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateMessageTagRemoved extends MtprotoUpdate {
    /**
     * Type key returned by getHeaderKey; each update class in this package returns its own
     * constant.
     */
    public static final int HEADER = 0x8188;

    public static UpdateMessageTagRemoved fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageTagRemoved(), data);
    }

    private int groupId;
    private String tagId;

    public UpdateMessageTagRemoved(int groupId, String tagId) {
        this.groupId = groupId;
        this.tagId = tagId;
    }

    /**
     * fromBytes uses this constructor. The fields stay at 0 and null until parse assigns them.
     */
    public UpdateMessageTagRemoved() {

    }

    public int getGroupId() {
        return this.groupId;
    }

    public String getTagId() {
        return this.tagId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.groupId = values.getInt(1);
        this.tagId = values.getString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.groupId);
        // tagId is required. A null tag id throws IOException after field 1 has already gone to
        // the writer, so field 2 is never written.
        if (this.tagId == null) {
            throw new IOException();
        }
        writer.writeString(2, this.tagId);
    }

    @Override
    public String toString() {
        String res = "update MessageTagRemoved{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
