/*
 * Placeholder for a search condition whose tag fromBytes had no case for, keeping the tag and the
 * raw body bytes.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiSearchConditionUnsupported extends ApiSearchCondition {

    private int key;
    private byte[] content;

    public ApiSearchConditionUnsupported(int key, byte[] content) {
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
        // Writing the stored bytes back unchanged lets buildContainer reproduce the original tag
        // and body.
        writer.writeRaw(content);
    }
}
