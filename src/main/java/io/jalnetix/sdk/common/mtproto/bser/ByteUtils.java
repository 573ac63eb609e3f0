/*
 * Renders byte arrays as lower-case hex for toString output, using a lookup table instead of
 * per-byte formatting.
 */
package io.jalnetix.sdk.common.mtproto.bser;

/**
 * Hex forms of byte arrays for toString output.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteUtils() {
    }

    /**
     * Lower-case hex, two digits a byte; "null" for null.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "null";
        }
        char[] res = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that the shift carries in: byte 0xAB is -85, shifts to
            // -6 and masks to 10, giving 'a'.
            res[i * 2] = HEX[(data[i] >> 4) & 0xF];
            res[i * 2 + 1] = HEX[data[i] & 0xF];
        }
        return new String(res);
    }
}
