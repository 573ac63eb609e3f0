package io.jalnetix.sdk.common.mtproto.bser;

import java.io.IOException;

/**
 * BserParser.parse under the name some classes call.
 */
public final class BserLoader {

    private BserLoader() {
    }

    public static <T extends BserObject> T parse(T obj, byte[] data) throws IOException {
        return BserParser.parse(obj, data);
    }
}
