/*
 * Keeps the header key and raw bytes of a WebRTC signaling variant that this code cannot decode,
 * so the variant can still be written back out.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiWebRTCSignalingUnsupported extends ApiWebRTCSignaling {

    private int key;
    private byte[] content;

    public ApiWebRTCSignalingUnsupported(int key, byte[] content) {
        this.key = key;
        this.content = content;
    }

    @Override
    public int getHeader() {
        return key;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Always throws, so an instance can only come from the constructor and never from reading
        // Bser data.
        throw new IOException("Parsing is unsupported");
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeBytes(content);
    }
}
