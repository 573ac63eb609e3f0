/*
 * Holds a red packet extension whose tag fromBytes did not recognise, keeping the tag and the
 * undecoded body bytes.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiRedPacketExUnsupported extends ApiRedPacketEx {

    private int key;
    private byte[] content;

    public ApiRedPacketExUnsupported(int key, byte[] content) {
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
        // Writes the stored body back unchanged, so buildContainer re-emits the original tag and
        // bytes.
        writer.writeRaw(content);
    }
}
