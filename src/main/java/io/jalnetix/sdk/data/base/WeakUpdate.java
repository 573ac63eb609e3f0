/*
 * Holds an update outside the sequence under HEADER 26: field 1 is the header of the wrapped
 * update, field 2 is its raw body and field 3 is the date as a long. fromBytes fills a fresh
 * instance through BserParser.parse, and serialize writes the fields back in the same order.
 */
package io.jalnetix.sdk.data.base;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;

import java.io.IOException;

/**
 * An update outside the sequence: the header and body of the update and the date it was sent. It
 * moves neither seq nor state.
 */
public class WeakUpdate extends MtprotoMessage {

    public static final int HEADER = 26;

    public static WeakUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new WeakUpdate(), data);
    }

    private int updateHeader;
    private byte[] update;
    private long date;

    public WeakUpdate(int updateHeader, byte[] update, long date) {
        this.updateHeader = updateHeader;
        this.update = update;
        this.date = date;
    }

    public WeakUpdate() {

    }

    public int getUpdateHeader() {
        return this.updateHeader;
    }

    public byte[] getUpdate() {
        return this.update;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Only fields 1 to 3 are read, and unknown fields are not kept.
        this.updateHeader = values.readInt(1);
        this.update = values.readBytes(2);
        this.date = values.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.updateHeader);
        // The body is required, so a null throws IOException after field 1 has already been handed
        // to the writer.
        if (this.update == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.update);
        writer.writeLong(3, this.date);
    }

    @Override
    public String toString() {
        String res = "update box WeakUpdate{";
        res += "updateHeader=" + this.updateHeader;
        // Byte arrays are printed as hex through ByteUtils.toHex, so the body shows as its
        // contents rather than as an array reference.
        res += ", update=" + ByteUtils.toHex(this.update);
        res += ", date=" + this.date;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
