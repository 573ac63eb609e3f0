/*
 * Static helpers for joining, slicing and converting byte arrays and for Base64 text; longToBytes
 * and toLong are inverses over 8 big-endian bytes.
 */
package io.jalnetix.sdk.common.util;

import org.bouncycastle.util.encoders.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Byte array helpers of the protocol layer. Numbers are big-endian.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * The arrays one after another, in the given order.
     */
    public static byte[] concat(byte[][] arrays) {
        // Two passes: the lengths are summed first so the result is allocated once; an empty list
        // gives an empty array.
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] res = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, res, offset, array.length);
            offset += array.length;
        }
        return res;
    }

    /**
     * 8 bytes, big-endian: 1 gives 00 00 00 00 00 00 00 01.
     */
    public static byte[] longToBytes(long value) {
        byte[] res = new byte[8];
        for (int i = 7; i >= 0; i--) {
            res[i] = (byte) value;
            // Fills from the last byte backwards, taking the low 8 bits each time: 258 ends in 01
            // 02.
            value >>>= 8;
        }
        return res;
    }

    /**
     * The first 8 bytes read as a big-endian long.
     */
    public static long toLong(byte[] bytes) {
        long res = 0;
        for (int i = 0; i < 8; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending; only bytes 0-7 are
            // read, and a shorter array throws.
            res = (res << 8) | (bytes[i] & 0xFF);
        }
        return res;
    }

    /**
     * A copy of len bytes starting at offset.
     */
    public static byte[] subArray(byte[] bytes, int offset, int len) {
        byte[] res = new byte[len];
        // Throws an IndexOutOfBoundsException if offset + len runs past the end of the source.
        System.arraycopy(bytes, offset, res, 0, len);
        return res;
    }

    /**
     * Base64 (standard alphabet, no line breaks) of the string's UTF-8 bytes; this is how a
     * password travels in RequestValidatePassword.
     */
    public static String encodeString(String value) {
        return encodeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Base64 (standard alphabet, no line breaks) of the bytes.
     */
    public static String encodeBytes(byte[] bytes) {
        return Base64.toBase64String(bytes);
    }
}
