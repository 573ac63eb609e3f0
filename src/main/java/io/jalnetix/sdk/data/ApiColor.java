package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;
import io.jalnetix.sdk.common.mtproto.bser.BserDataOutput;

import java.io.IOException;

/**
 * color. The container value of the color.
 */
public abstract class ApiColor extends BserObject {

    /**
     * Parsing container with raw value
     *
     * @param raw raw data
     * @return item
     * @throws IOException throws if it is unable to parse
     */
    public static ApiColor fromBytes(byte[] raw) throws IOException {
        // The raw bytes hold a two-field envelope: field 1 is the variant key and field 2 is the
        // encoded body of that variant.
        BserReader reader = new BserReader(BserParser.deserialize(new BserDataInput(raw, 0, raw.length)));
        int key = reader.readInt(1);
        byte[] value = reader.readBytes(2);
        // Keys 1 and 2 choose the concrete color type. Any other key is kept as
        // ApiColorUnsupported with its body bytes, so unknown variants still load.
        switch (key) {
            case 1:
                return BserParser.parse(new ApiRgbColor(), value);
            case 2:
                return BserParser.parse(new ApiPredefinedColor(), value);
            default:
                return new ApiColorUnsupported(key, value);
        }
    }

    /**
     * Serialize container object to bytes
     *
     * @return raw array
     * @throws IOException throws if it is unable to serelize
     */
    public byte[] buildContainer() throws IOException {
        BserDataOutput out = new BserDataOutput();
        BserWriter writer = new BserWriter(out);
        // Writes the same two-field envelope that fromBytes reads, using the subclass header as
        // the key.
        writer.writeInt(1, getHeader());
        writer.writeBytes(2, toByteArray());
        return out.toByteArray();
    }

    /**
     * Get container header
     *
     * @return header
     */
    public abstract int getHeader();
}
