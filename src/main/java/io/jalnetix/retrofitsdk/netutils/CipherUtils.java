/*
 * Hashes UTF-8 text with MD5 and writes the 16-byte digest as 32 lower-case hex characters, two
 * per byte, high half first.
 */
package io.jalnetix.retrofitsdk.netutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类。
 */
public class CipherUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 32 lower-case hex characters of the MD5 of the UTF-8 text, or null if MD5 is not available.
     */
    public static String md5EncodeToString(String text) {
        try {
            // A null text throws NullPointerException, which is not caught here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The shift sign-extends a negative byte, and the mask keeps only four bits: a
                // byte of -1 shifts to -1 and masks to 15, as does its low half, giving "ff".
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0xF];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0xF];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
