package io.jalnetix.sdk.common.mtproto.bser;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * BserParser's entry points under the names some classes call.
 */
public final class BserDecoder {

    private BserDecoder() {
    }

    public static <T extends BserObject> T decode(T obj, byte[] data) throws IOException {
        return BserParser.parse(obj, data);
    }

    public static MemoryCache<Object> decode(BserDataInput is) throws IOException {
        return BserParser.deserialize(is);
    }
}
