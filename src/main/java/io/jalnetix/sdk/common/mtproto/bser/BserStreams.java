package io.jalnetix.sdk.common.mtproto.bser;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * BserParser.deserialize under the name some classes call.
 */
public final class BserStreams {

    private BserStreams() {
    }

    public static MemoryCache<Object> wrap(BserDataInput is) throws IOException {
        return BserParser.deserialize(is);
    }
}
