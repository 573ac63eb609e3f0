/*
 * Holds a color container whose key ApiColor.fromBytes does not recognize. It keeps the key and
 * raw value bytes so getHeader and serialize can hand them back unchanged, while parse always
 * throws.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiColorUnsupported extends ApiColor {

    private int key;
    private byte[] content;

    public ApiColorUnsupported(int key, byte[] content) {
        this.key = key;
        this.content = content;
    }

    @Override
    public int getHeader() {
        return key;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        throw new IOException("Parsing is unsupported");
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRawBytes(content);
    }
}
