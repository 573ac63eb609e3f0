/*
 * Collects encoded bytes in one array that grows on demand. Every write method reserves room
 * through ensure first and then advances length. toByteArray copies out only the written prefix,
 * so later writes never change an array already handed out.
 */
package io.jalnetix.sdk.common.mtproto.bser;

import java.util.Arrays;

/**
 * Growing byte sink. Fixed-size numbers are big-endian; varints are unsigned base-128, low
 * group first.
 */
public class BserDataOutput {

    /**
     * Starts at 64 bytes; only the first length bytes hold written data, and the rest is spare
     * capacity.
     */
    private byte[] data = new byte[64];
    private int length;

    public BserDataOutput() {
    }

    public void writeByte(int v) {
        ensure(1);
        data[length++] = (byte) v;
    }

    public void writeInt(int v) {
        ensure(4);
        data[length++] = (byte) (v >> 24);
        data[length++] = (byte) (v >> 16);
        data[length++] = (byte) (v >> 8);
        data[length++] = (byte) v;
    }

    public void writeLong(long v) {
        writeInt((int) (v >> 32));
        writeInt((int) v);
    }

    /**
     * Emits seven bits per byte and sets the high bit while more bits remain: 300 becomes 0xAC
     * 0x02. The unsigned shift lets a negative value finish after ten bytes instead of looping on
     * sign bits.
     */
    public void writeVarInt(long v) {
        while ((v & ~0x7FL) != 0) {
            writeByte((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        writeByte((int) v);
    }

    /**
     * Appends the bytes as they are, with no length in front.
     */
    public void write(byte[] v) {
        write(v, 0, v.length);
    }

    public void write(byte[] v, int offset, int count) {
        ensure(count);
        System.arraycopy(v, offset, data, length, count);
        length += count;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }

    private void ensure(int count) {
        // Doubles the capacity, or grows to the exact need if that is larger: at length 60 with
        // capacity 64, adding 10 bytes gives 128 and adding 200 gives 260.
        if (length + count > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, length + count));
        }
    }
}
