/*
 * Turns encoded bytes into a map of raw field values by id and hands that map to a BserReader for
 * an object's parse. deserialize walks the input key by key until it ends. add folds repeated ids
 * into lists so that no occurrence is lost.
 */
package io.jalnetix.sdk.common.mtproto.bser;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes messages. A message is a run of fields; each field is a varint key
 * (id &lt;&lt; 3 | wire type) followed by its value: a varint (type 0: int, long, bool), 8 bytes
 * (type 1: double) or a varint length and that many bytes (type 2: string, bytes, message).
 * A repeated field is the same key written once per element.
 */
public final class BserParser {

    static final int TYPE_VARINT = 0;
    static final int TYPE_FIXED64 = 1;
    static final int TYPE_LENGTH_DELIMITED = 2;

    private BserParser() {
    }

    /**
     * Reads data into obj through obj.parse and returns obj.
     */
    public static <T extends BserObject> T parse(T obj, byte[] data) throws IOException {
        obj.parse(new BserReader(deserialize(new BserDataInput(data, 0, data.length))));
        return obj;
    }

    /**
     * The fields of one message by id: a Long (varint), a Double (8 bytes) or a byte[] (length
     * delimited); a field that occurs more than once holds a List of those, in order. A message
     * cut short, a bad key or an unknown wire type throws IOException.
     */
    public static MemoryCache<Object> deserialize(BserDataInput is) throws IOException {
        MemoryCache<Object> fields = new MemoryCache<>();
        while (!is.isEOF()) {
            long key = is.readVarInt();
            // The low three bits are the wire type and the rest is the id: key 24 (0x18) is field
            // 3 of type 0, and key 18 (0x12) is field 2, length-delimited.
            int type = (int) (key & 7);
            long id = key >>> 3;
            // BserWriter never writes id 0 either, and the upper bound keeps the later cast to int
            // exact.
            if (id <= 0 || id > Integer.MAX_VALUE) {
                throw new IOException("Wrong field id " + id);
            }
            Object value;
            switch (type) {
                case TYPE_VARINT:
                    value = is.readVarInt();
                    break;
                case TYPE_FIXED64:
                    value = Double.longBitsToDouble(is.readLong());
                    break;
                case TYPE_LENGTH_DELIMITED:
                    long length = is.readVarInt();
                    // A declared length past the end of the input fails here before any bytes are
                    // taken; once it is within remaining, the cast to int is exact.
                    if (length < 0 || length > is.remaining()) {
                        throw new IOException("Wrong length " + length + " of field " + id);
                    }
                    value = is.readBytes((int) length);
                    break;
                default:
                    throw new IOException("Unknown wire type " + type + " of field " + id);
            }
            add(fields, (int) id, value);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static void add(MemoryCache<Object> fields, int id, Object value) {
        Object old = fields.get(id);
        // The first occurrence is stored bare, the second turns it into an ArrayList of both, and
        // later ones append: a field seen three times holds a list of three values in order.
        if (old == null) {
            fields.put(id, value);
        } else if (old instanceof List) {
            ((List<Object>) old).add(value);
        } else {
            List<Object> list = new ArrayList<>();
            list.add(old);
            list.add(value);
            fields.put(id, list);
        }
    }
}
