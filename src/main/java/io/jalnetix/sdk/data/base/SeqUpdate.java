/*
 * Holds one update of the sequence under HEADER 13: the seq number, an opaque state blob, and the
 * header and raw body of the wrapped update, in fields 1 to 4. fromBytes fills a fresh instance
 * through BserParser.parse, and serialize writes the same four fields in order. The update body
 * stays as bytes here, and updateHeader tells a reader which type to decode it as.
 */
package io.jalnetix.sdk.data.base;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;

import java.io.IOException;

/**
 * An update in the user's sequence: seq and state, then the header and body of the update that
 * UpdatesParser decodes. PushHandler applies it only as the next seq.
 */
public class SeqUpdate extends MtprotoMessage {

    public static final int HEADER = 13;

    public static SeqUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new SeqUpdate(), data);
    }

    private int seq;
    private byte[] state;
    private int updateHeader;
    private byte[] update;

    public SeqUpdate(int seq, byte[] state, int updateHeader, byte[] update) {
        this.seq = seq;
        this.state = state;
        this.updateHeader = updateHeader;
        this.update = update;
    }

    public SeqUpdate() {

    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    public int getUpdateHeader() {
        return this.updateHeader;
    }

    public byte[] getUpdate() {
        return this.update;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Only fields 1 to 4 are read and no unknown fields are kept, so anything else in the
        // input is lost on re-serialize.
        this.seq = values.readInt(1);
        this.state = values.readBytes(2);
        this.updateHeader = values.readInt(3);
        this.update = values.readBytes(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.seq);
        // state and update must be non-null or serialize throws IOException. seq and updateHeader
        // are ints and are always written, as 0 when never set.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.state);
        writer.writeInt(3, this.updateHeader);
        if (this.update == null) {
            throw new IOException();
        }
        writer.writeBytes(4, this.update);
    }

    @Override
    public String toString() {
        String res = "update box SeqUpdate{";
        res += "seq=" + this.seq;
        res += ", state=" + ByteUtils.toHex(this.state);
        res += ", updateHeader=" + this.updateHeader;
        res += ", update=" + ByteUtils.toHex(this.update);
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
