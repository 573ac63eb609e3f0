/*
 * Represents an update describing a change to a message tag: the tag itself, an int group and an
 * optional previous name. fromBytes lets BserParser drive parse on an empty instance, and
 * serialize writes the fields back under tags 1 to 3, where tag 3 appears only when oldName is
 * set.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageTag;

import java.io.IOException;

public class UpdateMessageTagChanged extends MtprotoUpdate {

    public static final int HEADER = 0x8A85;

    public static UpdateMessageTagChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateMessageTagChanged(), data);
    }

    private ApiMessageTag msgTag;

    private int group;

    private String oldName;

    public UpdateMessageTagChanged(ApiMessageTag msgTag, int group, String oldName) {
        this.msgTag = msgTag;
        this.group = group;
        this.oldName = oldName;
    }

    public UpdateMessageTagChanged() {

    }

    public ApiMessageTag getMsgTag() {
        return this.msgTag;
    }

    public int getGroup() {
        return this.group;
    }

    public String getOldName() {
        return this.oldName;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.msgTag = reader.readMessage(1, new ApiMessageTag());
        // group is a plain int, so it is always present in the data, even when it is 0.
        this.group = reader.readInt(2);
        // Tag 3 is the one optional field; it is read with readOptionalString, matching serialize,
        // which may leave it out.
        this.oldName = reader.readOptionalString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // msgTag is required; a null value throws an IOException before anything is written.
        if (this.msgTag == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.msgTag);
        writer.writeInt(2, this.group);
        // A null oldName is skipped rather than rejected, so the output then holds only tags 1 and
        // 2.
        if (this.oldName != null) {
            writer.writeString(3, this.oldName);
        }
    }

    @Override
    public String toString() {
        String res = "update MessageTagChanged{";
        res += "msgTag=" + this.msgTag;
        res += ", group=" + this.group;
        res += ", oldName=" + this.oldName;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
