/*
 * Wraps an update as a type string and an opaque byte payload, stored in Bser fields 1 and 2.
 * fromBytes fills an empty instance through parse, and serialize writes the same two fields.
 * toString shows the payload as hex text.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateRawUpdate extends MtprotoUpdate {
    /**
     * Header key that getHeaderKey returns for this update type.
     */
    public static final int HEADER = 0x50;
    public static UpdateRawUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateRawUpdate(), data);
    }
    private String type;
    private byte[] bytes;
    public UpdateRawUpdate(String type,byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }
    public UpdateRawUpdate() {
 }
    public String getType() {
        return this.type;
    }
    public byte[] getBytes() {
        return this.bytes;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        // type is read with optString, so field 1 may be absent in the input. serialize matches
        // this by writing type only when it is non-null.
        this.type = reader.optString(1);
        // The payload is kept as the raw byte array from field 2 and is not interpreted here.
        this.bytes = reader.readBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.type != null) {
            writer.writeString(1, this.type);
        }
        // The payload is required. A null payload throws IOException, and field 1 may already be
        // written by then.
        if (this.bytes == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.bytes);
    }

    @Override
    public String toString() {
        String res = "update RawUpdate{";
        res += "type=" + this.type;
        // The bytes are rendered through ByteUtils.toHex instead of the array's default
        // text.
        res += ", bytes=" + ByteUtils.toHex(this.bytes);
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateRawUpdate.HEADER;
    }
}
