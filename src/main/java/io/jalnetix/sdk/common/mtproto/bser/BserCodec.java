package io.jalnetix.sdk.common.mtproto.bser;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * BserParser's entry points under the names some classes call.
 */
public final class BserCodec {

    private BserCodec() {
    }

    public static <T extends BserObject> T parse(T obj, byte[] data) throws IOException {
        return BserParser.parse(obj, data);
    }

    public static MemoryCache<Object> decode(BserDataInput is) throws IOException {
        return BserParser.deserialize(is);
    }
}
