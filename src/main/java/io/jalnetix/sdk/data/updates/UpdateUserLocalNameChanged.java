/*
 * Update giving a user id and an optional local name string in Bser fields 1 and 2.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * The local name the user gave another user changed; it may be absent.
 */
public class UpdateUserLocalNameChanged extends MtprotoUpdate {

    public static final int HEADER = 51;

    public static UpdateUserLocalNameChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserLocalNameChanged(), data);
    }

    private int uid;
    /**
     * null when no local name is set; an empty string is a real value and is written.
     */
    private String localName;

    public UpdateUserLocalNameChanged(int uid, String localName) {
        this.uid = uid;
        this.localName = localName;
    }

    public UpdateUserLocalNameChanged() {

    }

    public int getUid() {
        return this.uid;
    }

    public String getLocalName() {
        return this.localName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.readInt(1);
        // Read with readOptionalString, the counterpart of serialize leaving field 2 out when
        // localName is null.
        this.localName = values.readOptionalString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        // Only this field is optional; uid above is written unconditionally.
        if (this.localName != null) {
            writer.writeString(2, this.localName);
        }
    }

    @Override
    public String toString() {
        String res = "update UserLocalNameChanged{";
        res += "uid=" + this.uid;
        // Prints localName=null when absent, which cannot be told apart from a name spelled null.
        res += ", localName=" + this.localName;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
