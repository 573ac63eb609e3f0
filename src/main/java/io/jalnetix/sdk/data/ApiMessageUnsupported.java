/*
 * Holds message content whose header fromBytes did not recognize, keeping that header and the raw
 * body bytes. getHeader returns the stored header and serialize writes the bytes raw. parse always
 * throws.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiMessageUnsupported extends ApiMessage{

    private int key;
    private byte[] content;

    public ApiMessageUnsupported(int key, byte[] content) {
        this.key = key;
        this.content = content;
    }

    @Override
    public int getHeader() {
        return key;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        throw new IOException("Parsing is unsupported");
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRaw(content);
    }
}
