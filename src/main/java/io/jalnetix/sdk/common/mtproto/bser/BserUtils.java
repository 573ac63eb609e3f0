package io.jalnetix.sdk.common.mtproto.bser;

import java.io.IOException;

/**
 * BserParser.parse and ByteUtils.toHex under the names some classes call.
 */
public final class BserUtils {

    private BserUtils() {
    }

    public static <T extends BserObject> T parse(T obj, byte[] data) throws IOException {
        return BserParser.parse(obj, data);
    }

    public static String byteArrayToString(byte[] data) {
        return ByteUtils.toHex(data);
    }

    public static String toDebugString(byte[] data) {
        return ByteUtils.toHex(data);
    }
}
