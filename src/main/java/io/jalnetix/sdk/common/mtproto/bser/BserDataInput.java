/*
 * Walks a byte-array slice with one cursor: each read first checks with need that enough bytes
 * remain, then moves offset forward. Integers are big-endian, readLong is two readInt calls with
 * the high half first, and readVarInt takes 7 bits per byte, lowest group first, until a byte
 * without the top bit. A failed read throws before the cursor moves, except a varint that runs out
 * partway, whose bytes read so far stay consumed.
 */
package io.jalnetix.sdk.common.mtproto.bser;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a slice of a byte array in the formats BserDataOutput writes. Reading past the end of
 * the slice throws IOException.
 */
public class BserDataInput {

    private final byte[] data;
    private final int end;
    private int offset;

    public BserDataInput(byte[] data) {
        this(data, 0, data.length);
    }

    public BserDataInput(byte[] data, int offset, int len) {
        this.data = data;
        this.offset = offset;
        // end is one past the last byte; offset and len must lie within data.
        this.end = offset + len;
    }

    /**
     * Index in the array of the next byte to read.
     */
    public int position() {
        return offset;
    }

    public int remaining() {
        return end - offset;
    }

    public boolean isEOF() {
        return offset >= end;
    }

    public int readByte() throws IOException {
        need(1);
        // The mask gives 0 to 255 instead of a negative byte value.
        return data[offset++] & 0xFF;
    }

    public int readInt() throws IOException {
        need(4);
        int v = ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
        offset += 4;
        return v;
    }

    public long readLong() throws IOException {
        // Each half is masked so a negative low int does not fill the upper 32 bits with ones.
        long high = readInt() & 0xFFFFFFFFL;
        long low = readInt() & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    public long readVarInt() throws IOException {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = readByte();
            // E.g. bytes 0xAC 0x02 give 0x2C plus 2 shifted left 7, which is 44 + 256 = 300.
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        // Reached after ten bytes that all have the top bit set.
        throw new IOException("Varint is too long");
    }

    public byte[] readBytes(int count) throws IOException {
        if (count < 0) {
            throw new IOException("Negative length " + count);
        }
        need(count);
        byte[] res = Arrays.copyOfRange(data, offset, offset + count);
        offset += count;
        return res;
    }

    private void need(int count) throws IOException {
        // Comparing the remaining count avoids the overflow that offset + count could hit for a
        // huge count.
        if (end - offset < count) {
            throw new IOException("Unexpected end of data");
        }
    }
}
