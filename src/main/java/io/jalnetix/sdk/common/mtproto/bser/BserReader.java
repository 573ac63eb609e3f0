/*
 * Gives typed access to the field map that BserParser builds. Each getter looks a field up through
 * value, required or all, checks its raw type with number or bytes, and converts it. Every lookup
 * records its id in readIds, so hasRemaining and buildRemaining report what parse never asked for
 * and give a full answer only after all reads are done. The many aliases of the same behaviour all
 * route to one core method per type. The byte-array constructor instead sets up a sequential
 * stream for the raw read methods.
 */
package io.jalnetix.sdk.common.mtproto.bser;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the fields of one decoded message by id, in any order. Required reads throw IOException
 * when the field is absent; optional reads return null (or the given default). A single read of a
 * field that occurs more than once gives its last value. Every id asked for counts as read, and
 * buildRemaining returns the fields that were never asked for.
 *
 * Built on a byte array instead, it is a plain big-endian stream for the core's frames: readLong,
 * readInt, readLongArray, and readBytes for the rest of the array.
 */
public class BserReader {

    /**
     * Null in stream mode, so the field methods work only on a reader built from a map.
     */
    private final MemoryCache<Object> fields;
    /**
     * Holds every id asked for, whether or not the field was present or of the right type; a
     * lookup that throws still marks its id.
     */
    private final Set<Integer> readIds = new HashSet<>();
    /**
     * Null in field mode, so the raw read methods work only on a reader built from bytes.
     */
    private final BserDataInput stream;

    public BserReader(MemoryCache<Object> fields) {
        this.fields = fields;
        this.stream = null;
    }

    public BserReader(byte[] data) {
        this.fields = null;
        this.stream = new BserDataInput(data);
    }

    // Raw stream

    public long readLong() throws IOException {
        return stream.readLong();
    }

    public int readInt() throws IOException {
        return stream.readInt();
    }

    /**
     * One byte, such as the header byte of a core struct.
     */
    public byte readByte() throws IOException {
        return (byte) stream.readByte();
    }

    /**
     * All bytes from the current position to the end.
     */
    public byte[] readBytes() throws IOException {
        // Takes everything left, so nothing can follow it; on an exhausted stream it asks for zero
        // bytes.
        return stream.readBytes(stream.remaining());
    }

    /**
     * An int count, then that many longs.
     */
    public long[] readLongArray() throws IOException {
        int count = stream.readInt();
        // Each long takes 8 bytes, so a larger count cannot be satisfied: with 20 bytes left at
        // most 2 longs fit, and a count of 3 throws before any array is allocated.
        if (count < 0 || count > stream.remaining() / 8) {
            throw new IOException("Wrong array length " + count);
        }
        long[] res = new long[count];
        for (int i = 0; i < count; i++) {
            res[i] = stream.readLong();
        }
        return res;
    }

    // int

    public int getInt(int id) throws IOException {
        // The stored Long is narrowed to its low 32 bits. writeInt(-1) travels as the long -1 and
        // comes back as -1, but a long field holding 2^32 reads as 0.
        return (int) number(id, required(id));
    }

    public int readInt(int id) throws IOException {
        return getInt(id);
    }

    /**
     * Only an absent field gives defValue; a field that is present but not a varint still throws
     * and does not fall back.
     */
    public int getInt(int id, int defValue) throws IOException {
        Object v = value(id);
        return v == null ? defValue : (int) number(id, v);
    }

    public int readInt(int id, int defValue) throws IOException {
        return getInt(id, defValue);
    }

    public int getIntOrDefault(int id, int defValue) throws IOException {
        return getInt(id, defValue);
    }

    public int readIntOrDefault(int id, int defValue) throws IOException {
        return getInt(id, defValue);
    }

    public int readIntDefault(int id, int defValue) throws IOException {
        return getInt(id, defValue);
    }

    public int optInt(int id, int defValue) throws IOException {
        return getInt(id, defValue);
    }

    public Integer optInt(int id) throws IOException {
        Object v = value(id);
        return v == null ? null : (int) number(id, v);
    }

    public Integer readOptionalInt(int id) throws IOException {
        return optInt(id);
    }

    public Integer getOptInt(int id) throws IOException {
        return optInt(id);
    }

    // long

    public long getLong(int id) throws IOException {
        return number(id, required(id));
    }

    public long readLong(int id) throws IOException {
        return getLong(id);
    }

    public Long optLong(int id) throws IOException {
        Object v = value(id);
        return v == null ? null : number(id, v);
    }

    public Long readOptionalLong(int id) throws IOException {
        return optLong(id);
    }

    public Long optionalReadLong(int id) throws IOException {
        return optLong(id);
    }

    public Long readLongOrNull(int id) throws IOException {
        return optLong(id);
    }

    public Long readLongObject(int id) throws IOException {
        return optLong(id);
    }

    // String, UTF-8

    public String getString(int id) throws IOException {
        // Decoded as UTF-8 to match writeString; the String constructor replaces malformed
        // sequences instead of throwing.
        return new String(bytes(id, required(id)), StandardCharsets.UTF_8);
    }

    public String readString(int id) throws IOException {
        return getString(id);
    }

    public String readRequiredString(int id) throws IOException {
        return getString(id);
    }

    public String optString(int id) throws IOException {
        Object v = value(id);
        return v == null ? null : new String(bytes(id, v), StandardCharsets.UTF_8);
    }

    public String readOptionalString(int id) throws IOException {
        return optString(id);
    }

    public String getOptString(int id) throws IOException {
        return optString(id);
    }

    // boolean

    public boolean getBool(int id) throws IOException {
        // Any nonzero varint counts as true, not only the 1 that writeBool produces.
        return number(id, required(id)) != 0;
    }

    public boolean readBool(int id) throws IOException {
        return getBool(id);
    }

    public Boolean optBool(int id) throws IOException {
        Object v = value(id);
        return v == null ? null : number(id, v) != 0;
    }

    public Boolean readBoolean(int id) throws IOException {
        return optBool(id);
    }

    public Boolean readOptionalBoolean(int id) throws IOException {
        return optBool(id);
    }

    public Boolean readBooleanOrNull(int id) throws IOException {
        return optBool(id);
    }

    public Boolean readOptionalBool(int id) throws IOException {
        return optBool(id);
    }

    // byte[]

    public byte[] getBytes(int id) throws IOException {
        return bytes(id, required(id));
    }

    public byte[] readBytes(int id) throws IOException {
        return getBytes(id);
    }

    public byte[] optBytes(int id) throws IOException {
        Object v = value(id);
        return v == null ? null : bytes(id, v);
    }

    public byte[] readOptionalBytes(int id) throws IOException {
        return optBytes(id);
    }

    public byte[] getOptBytes(int id) throws IOException {
        return optBytes(id);
    }

    public byte[] readRawOrNull(int id) throws IOException {
        return optBytes(id);
    }

    // double

    public double getDouble(int id) throws IOException {
        // Only a fixed-64 field yields a Double; a varint under this id throws and is not
        // converted.
        Object v = required(id);
        if (!(v instanceof Double)) {
            throw new IOException("Field " + id + " is not a double");
        }
        return (Double) v;
    }

    // Nested message: its bytes are parsed into the blank object given, which is returned

    public <T extends BserObject> T getObj(int id, T obj) throws IOException {
        // The nested bytes go through a fresh BserParser.parse, so the inner object gets its own
        // reader and its own set of fields it did not read.
        return BserParser.parse(obj, bytes(id, required(id)));
    }

    public <T extends BserObject> T readMessage(int id, T obj) throws IOException {
        return getObj(id, obj);
    }

    public <T extends BserObject> T readObject(int id, T obj) throws IOException {
        return getObj(id, obj);
    }

    public <T extends BserObject> T getObject(int id, T obj) throws IOException {
        return getObj(id, obj);
    }

    public <T extends BserObject> T optObj(int id, T obj) throws IOException {
        Object v = value(id);
        return v == null ? null : BserParser.parse(obj, bytes(id, v));
    }

    public <T extends BserObject> T readOptionalObject(int id, T obj) throws IOException {
        return optObj(id, obj);
    }

    public <T extends BserObject> T readOptionalMessage(int id, T obj) throws IOException {
        return optObj(id, obj);
    }

    public <T extends BserObject> T optObject(int id, T obj) throws IOException {
        return optObj(id, obj);
    }

    public <T extends BserObject> T readOptObject(int id, T obj) throws IOException {
        return optObj(id, obj);
    }

    // Repeated fields. An absent field has no elements.

    /**
     * How many times the field occurs; callers make that many blank objects for getRepeatedObj.
     */
    public int getRepeatedCount(int id) throws IOException {
        // Gives 0 for an absent field, 1 for a single occurrence and the list size otherwise;
        // calling it marks the id as read.
        return all(id).size();
    }

    public int readCount(int id) throws IOException {
        return getRepeatedCount(id);
    }

    public int readListSize(int id) throws IOException {
        return getRepeatedCount(id);
    }

    public int countRepeated(int id) throws IOException {
        return getRepeatedCount(id);
    }

    public int readRepeatedCount(int id) throws IOException {
        return getRepeatedCount(id);
    }

    public int readMessageCount(int id) throws IOException {
        return getRepeatedCount(id);
    }

    public int readRepeatedSize(int id) throws IOException {
        return getRepeatedCount(id);
    }

    public int repeatedCount(int id) throws IOException {
        return getRepeatedCount(id);
    }

    /**
     * Parses the occurrences of the field into the blank objects of the list, in order, and
     * returns the list. The list must hold as many blanks as getRepeatedCount gives.
     */
    public <T extends BserObject> List<T> getRepeatedObj(int id, List<T> objs) throws IOException {
        List<Object> values = all(id);
        // Checked before any parsing, so a mismatch leaves every blank untouched: 3 occurrences
        // with 2 blanks throws at once.
        if (values.size() != objs.size()) {
            throw new IOException("Field " + id + " has " + values.size() + " values, " + objs.size() + " objects given");
        }
        for (int i = 0; i < values.size(); i++) {
            BserParser.parse(objs.get(i), bytes(id, values.get(i)));
        }
        return objs;
    }

    public <T extends BserObject> List<T> readList(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public <T extends BserObject> List<T> readMessageList(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public <T extends BserObject> List<T> readRepeatedObjects(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public <T extends BserObject> List<T> readMessages(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public <T extends BserObject> List<T> readRepeatedMessage(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public <T extends BserObject> List<T> getRepeatedObjects(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public <T extends BserObject> List<T> getRepeatedObject(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public <T extends BserObject> List<T> readRepeatedObject(int id, List<T> objs) throws IOException {
        return getRepeatedObj(id, objs);
    }

    public List<Integer> getRepeatedInt(int id) throws IOException {
        List<Integer> res = new ArrayList<>();
        for (Object v : all(id)) {
            // Every element goes through number, so one occurrence that is not a varint fails the
            // whole list.
            res.add((int) number(id, v));
        }
        return res;
    }

    public List<Integer> readIntList(int id) throws IOException {
        return getRepeatedInt(id);
    }

    public List<Integer> readIntegers(int id) throws IOException {
        return getRepeatedInt(id);
    }

    public List<Integer> readIntegerList(int id) throws IOException {
        return getRepeatedInt(id);
    }

    public List<Long> readLongList(int id) throws IOException {
        List<Long> res = new ArrayList<>();
        for (Object v : all(id)) {
            res.add(number(id, v));
        }
        return res;
    }

    public List<Long> readLongs(int id) throws IOException {
        return readLongList(id);
    }

    public List<String> getRepeatedString(int id) throws IOException {
        List<String> res = new ArrayList<>();
        for (Object v : all(id)) {
            res.add(new String(bytes(id, v), StandardCharsets.UTF_8));
        }
        return res;
    }

    public List<String> readStringList(int id) throws IOException {
        return getRepeatedString(id);
    }

    public List<byte[]> getRepeatedBytes(int id) throws IOException {
        List<byte[]> res = new ArrayList<>();
        for (Object v : all(id)) {
            res.add(bytes(id, v));
        }
        return res;
    }

    // Fields not read

    /**
     * True if the message has a field that no read asked for.
     */
    public boolean hasRemaining() {
        // Walks the map by index and checks each key against readIds; it needs fields, so only a
        // field-mode reader can answer.
        for (int i = 0; i < fields.size(); i++) {
            if (!readIds.contains(fields.keyAt(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUnmappedObjects() {
        return hasRemaining();
    }

    /**
     * The raw values of the fields no read asked for, for BserWriter.writeUnmapped.
     */
    public MemoryCache<Object> buildRemaining() {
        // Builds a new map holding the stored values as they are, so a repeated field stays a
        // List, which writeUnmapped expands back into one field per element.
        MemoryCache<Object> res = new MemoryCache<>();
        for (int i = 0; i < fields.size(); i++) {
            int id = fields.keyAt(i);
            if (!readIds.contains(id)) {
                res.put(id, fields.valueAt(i));
            }
        }
        return res;
    }

    public MemoryCache<Object> readUnmappedObjects() {
        return buildRemaining();
    }

    public MemoryCache<Object> readUnmapped() {
        return buildRemaining();
    }

    public MemoryCache<Object> getUnmappedObjects() {
        return buildRemaining();
    }

    // Helpers

    private Object value(int id) {
        readIds.add(id);
        Object v = fields.get(id);
        if (v instanceof List) {
            List<?> list = (List<?>) v;
            // A repeated field gives its last occurrence to single-value reads: field 5 seen as 1,
            // 2, 3 reads as 3.
            v = list.get(list.size() - 1);
        }
        return v;
    }

    private Object required(int id) throws IOException {
        Object v = value(id);
        if (v == null) {
            throw new IOException("Field " + id + " is missing");
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private List<Object> all(int id) {
        readIds.add(id);
        Object v = fields.get(id);
        if (v == null) {
            // Empty and single results are immutable lists, and a repeated field returns the map's
            // own list, so callers must not modify the result.
            return Collections.emptyList();
        }
        if (v instanceof List) {
            return (List<Object>) v;
        }
        return Collections.singletonList(v);
    }

    private static long number(int id, Object v) throws IOException {
        // Only varint fields are stored as Long; a Double or byte[] under the same id is reported
        // as the wrong type.
        if (!(v instanceof Long)) {
            throw new IOException("Field " + id + " is not a number");
        }
        return (Long) v;
    }

    private static byte[] bytes(int id, Object v) throws IOException {
        // byte[] is stored only for length-delimited fields, the one wire type shared by strings,
        // raw bytes and nested messages.
        if (!(v instanceof byte[])) {
            throw new IOException("Field " + id + " is not length-delimited");
        }
        return (byte[]) v;
    }
}
