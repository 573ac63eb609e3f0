/*
 * Carries a file extension whose header fromBytes does not recognise. buildContainer takes the
 * header from key and the body from content, emitting the same pair that was read.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Stands in for a file extension with an unknown header. It keeps the header and body so both are
 * written back unchanged, and it cannot be parsed.
 */
public class ApiDocumentExUnsupported extends ApiDocumentEx {

    /**
     * The header read from field 1 of the container, returned by getHeader.
     */
    private int key;
    private byte[] content;

    public ApiDocumentExUnsupported(int key, byte[] content) {
        this.key = key;
        this.content = content;
    }

    @Override
    public int getHeader() {
        return key;
    }

    /**
     * fromBytes builds this class with the constructor rather than through parse, so parse just
     * throws.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        throw new IOException("Parsing is unsupported");
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The body is never decoded, only written back as received.
        writer.writeRaw(content);
    }
}
