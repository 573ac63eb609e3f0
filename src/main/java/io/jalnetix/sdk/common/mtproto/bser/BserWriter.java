/*
 * Encodes fields into a BserDataOutput. Every field write first emits the varint key through
 * writeKey, then writeVarIntField, writeDouble or writeBytesField emits the value. Nested objects
 * are serialized into a separate buffer first so that their length can come before their bytes.
 * The aliases route to one core method per type. writeUnmapped dispatches on a raw value's class,
 * so the map from BserReader.buildRemaining can be written back in the same wire form.
 */
package io.jalnetix.sdk.common.mtproto.bser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes tagged fields in the format BserParser reads: a varint key (id &lt;&lt; 3 | wire type)
 * and the value. A repeated field writes its key once per element, so an empty or null list
 * writes nothing. A null string, byte array or object throws IOException.
 *
 * The methods without a field id (writeInt(int), writeLong(long), writeBytes(byte[], int, int),
 * writeLongArray, writeRaw) append plain big-endian values for the core's frames.
 */
public class BserWriter {

    /**
     * Shared with whoever passed it in; toByteArray copies out what has been written so far.
     */
    private final BserDataOutput stream;

    public BserWriter() {
        this(new BserDataOutput());
    }

    public BserWriter(BserDataOutput stream) {
        this.stream = stream;
    }

    public byte[] toByteArray() {
        return stream.toByteArray();
    }

    // Raw stream

    public void writeInt(int v) {
        stream.writeInt(v);
    }

    public void writeLong(long v) {
        stream.writeLong(v);
    }

    /**
     * One byte, such as the header byte of a core struct.
     */
    public void writeByte(int v) {
        stream.writeByte(v);
    }

    public void writeBytes(byte[] v, int offset, int len) {
        stream.write(v, offset, len);
    }

    /**
     * An int count, then the longs.
     */
    public void writeLongArray(long[] v) {
        // The count comes first, in the order BserReader.readLongArray reads it: an int, then that
        // many longs.
        stream.writeInt(v.length);
        for (long l : v) {
            stream.writeLong(l);
        }
    }

    /**
     * Appends bytes that already hold encoded fields, such as a body kept from an earlier parse.
     */
    public void writeRaw(byte[] v) {
        // No key or length is added, so the bytes must already be complete fields or the parser
        // will misread whatever follows.
        stream.write(v);
    }

    public void writeRawBytes(byte[] v) {
        writeRaw(v);
    }

    public void writeBytes(byte[] v) {
        writeRaw(v);
    }

    // Single fields

    public void writeInt(int id, int v) throws IOException {
        // The int widens to long before encoding, so a negative int takes ten bytes;
        // BserReader.getInt narrows it back to the same value.
        writeVarIntField(id, v);
    }

    public void write(int id, int v) throws IOException {
        writeInt(id, v);
    }

    public void writeLong(int id, long v) throws IOException {
        writeVarIntField(id, v);
    }

    public void write(int id, long v) throws IOException {
        writeLong(id, v);
    }

    public void writeBool(int id, boolean v) throws IOException {
        // Written as 1 or 0; the reader treats any nonzero value as true.
        writeVarIntField(id, v ? 1 : 0);
    }

    public void writeBoolean(int id, boolean v) throws IOException {
        writeBool(id, v);
    }

    public void write(int id, boolean v) throws IOException {
        writeBool(id, v);
    }

    public void writeDouble(int id, double v) throws IOException {
        writeKey(id, BserParser.TYPE_FIXED64);
        // The raw bits are written big-endian by writeLong, so every NaN payload survives;
        // BserParser turns them back with longBitsToDouble.
        stream.writeLong(Double.doubleToRawLongBits(v));
    }

    public void writeString(int id, String v) throws IOException {
        if (v == null) {
            throw new IOException("Field " + id + ": value is null");
        }
        // The length prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes.
        writeBytesField(id, v.getBytes(StandardCharsets.UTF_8));
    }

    public void write(int id, String v) throws IOException {
        writeString(id, v);
    }

    public void writeBytes(int id, byte[] v) throws IOException {
        if (v == null) {
            throw new IOException("Field " + id + ": value is null");
        }
        writeBytesField(id, v);
    }

    public void write(int id, byte[] v) throws IOException {
        writeBytes(id, v);
    }

    /**
     * The object's own serialized fields, as a length-delimited value.
     */
    public void writeObject(int id, BserObject v) throws IOException {
        if (v == null) {
            throw new IOException("Field " + id + ": value is null");
        }
        // Serialized into its own buffer because its length must be written before its bytes.
        BserDataOutput out = new BserDataOutput();
        v.serialize(new BserWriter(out));
        writeBytesField(id, out.toByteArray());
    }

    public void writeMessage(int id, BserObject v) throws IOException {
        writeObject(id, v);
    }

    public void write(int id, BserObject v) throws IOException {
        writeObject(id, v);
    }

    // Repeated fields

    public void writeRepeatedObj(int id, List<? extends BserObject> v) throws IOException {
        // A null list is handled like an empty one and writes no fields; a null element still
        // throws from writeObject.
        if (v == null) {
            return;
        }
        for (BserObject o : v) {
            writeObject(id, o);
        }
    }

    public void writeList(int id, List<? extends BserObject> v) throws IOException {
        writeRepeatedObj(id, v);
    }

    public void writeMessageList(int id, List<? extends BserObject> v) throws IOException {
        writeRepeatedObj(id, v);
    }

    public void writeMessages(int id, List<? extends BserObject> v) throws IOException {
        writeRepeatedObj(id, v);
    }

    public void writeRepeatedObjects(int id, List<? extends BserObject> v) throws IOException {
        writeRepeatedObj(id, v);
    }

    public void writeRepeatedObject(int id, List<? extends BserObject> v) throws IOException {
        writeRepeatedObj(id, v);
    }

    public void writeObjectList(int id, List<? extends BserObject> v) throws IOException {
        writeRepeatedObj(id, v);
    }

    public void writeObjectRepeated(int id, List<? extends BserObject> v) throws IOException {
        writeRepeatedObj(id, v);
    }

    public void writeRepeatedInt(int id, List<Integer> v) throws IOException {
        if (v == null) {
            return;
        }
        for (int i : v) {
            writeInt(id, i);
        }
    }

    public void writeIntList(int id, List<Integer> v) throws IOException {
        writeRepeatedInt(id, v);
    }

    public void writeLongList(int id, List<Long> v) throws IOException {
        if (v == null) {
            return;
        }
        for (long l : v) {
            writeLong(id, l);
        }
    }

    public void writeLongs(int id, List<Long> v) throws IOException {
        writeLongList(id, v);
    }

    public void writeRepeatedString(int id, List<String> v) throws IOException {
        if (v == null) {
            return;
        }
        for (String s : v) {
            writeString(id, s);
        }
    }

    public void writeStringList(int id, List<String> v) throws IOException {
        writeRepeatedString(id, v);
    }

    public void writeStrings(int id, List<String> v) throws IOException {
        writeRepeatedString(id, v);
    }

    /**
     * Each element by its own type, as writeUnmapped writes a value.
     */
    public void write(int id, List<?> v) throws IOException {
        // Each element goes through writeUnmapped, so a nested List is flattened into more
        // occurrences of the same id.
        if (v == null) {
            return;
        }
        for (Object o : v) {
            writeUnmapped(id, o);
        }
    }

    // Raw values, as BserReader.buildRemaining returns them

    /**
     * Writes a raw field value back: a Long (or Integer, Boolean) as a varint, a Double as 8
     * bytes, a byte[] length-delimited, and a List as one field per element.
     */
    public void writeUnmapped(int id, Object v) throws IOException {
        // Long, Integer and Boolean all become varints, so after a round trip through the parser
        // they come back as Long; Double and byte[] keep their wire types.
        if (v instanceof Long) {
            writeLong(id, (Long) v);
        } else if (v instanceof Integer) {
            writeInt(id, (Integer) v);
        } else if (v instanceof Boolean) {
            writeBool(id, (Boolean) v);
        } else if (v instanceof Double) {
            writeDouble(id, (Double) v);
        } else if (v instanceof byte[]) {
            writeBytes(id, (byte[]) v);
        } else if (v instanceof List) {
            write(id, (List<?>) v);
        } else {
            throw new IOException("Field " + id + ": unsupported value " + v);
        }
    }

    public void write(int id, Object v) throws IOException {
        writeUnmapped(id, v);
    }

    private void writeKey(int id, int type) throws IOException {
        // The parser also rejects id 0, so failing here keeps every written message readable.
        if (id <= 0) {
            throw new IOException("Wrong field id " + id);
        }
        // Shifted as a long so that large ids do not overflow: id 2^28 gives a key of 2^31, which
        // is past the int range.
        stream.writeVarInt(((long) id << 3) | type);
    }

    private void writeVarIntField(int id, long v) throws IOException {
        writeKey(id, BserParser.TYPE_VARINT);
        stream.writeVarInt(v);
    }

    private void writeBytesField(int id, byte[] v) throws IOException {
        writeKey(id, BserParser.TYPE_LENGTH_DELIMITED);
        // The array length goes out as a varint, then the bytes as they are.
        stream.writeVarInt(v.length);
        stream.write(v);
    }
}
