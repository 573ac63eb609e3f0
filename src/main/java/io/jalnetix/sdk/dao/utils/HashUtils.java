/*
 * Computes string hashes and file digests used as ids and as integrity checks. BKDRHash2 turns a
 * string into a non-negative int, and generateAuth2Id applies it to file paths. getFileMD5
 * memory-maps a file and returns its MD5 as lowercase hex. getFileFingerPrint streams a file
 * through MD5 and SHA-1 together and joins two hex strings, returning ERROR_HASH if the file
 * cannot be read. FileHelper compares this fingerprint with expected values to confirm files on
 * disk.
 */
package io.jalnetix.sdk.dao.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class HashUtils {
    public static final String ERROR_HASH = "";

    public static int BKDRHash2(String str) {
        int seed = 131; // 31 131 1313 13131 131313 etc..
        int hash = 0;
        int i = 0;
        for (i = 0; i < str.length(); i++) {
            // Each step multiplies by 131, adds the char code and masks off the sign bit, keeping
            // the result in 0..Integer.MAX_VALUE. Example: 'ab' gives 97, then 97*131+98 = 12805.
            // An empty string gives 0.
            hash = (hash * seed + str.charAt(i)) & 0x7FFFFFFF;
        }
        return hash;
    }

    // 也可以考虑sha1
    public static int generateAuth2Id(String filePath) {
        // Equal paths always give equal ids, but different paths can share an id, because the hash
        // has only 31 bits.
        return BKDRHash2(filePath);
    }

    public static String getFileMD5(File file) {
        FileInputStream in = null;
        String fileHash = "";
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // Maps the whole file read-only as one region and digests it in one call. Any I/O
            // failure returns the initial empty string unchanged.
            fileHash = MD5(ch.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length()));
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return fileHash;
    }

    private static String MD5(ByteBuffer byteBuffer) {
        String s = "";
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(byteBuffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended, but the shift and the 0xf mask still pick the high and
                // low nibbles, e.g. 0xAB yields 'a' then 'b'. The 16-byte MD5 becomes 32 lowercase
                // hex characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String getFileFingerPrint(String filePath) {
        return getFileFingerPrint(new File(filePath));
    }

    /**
     * The stream is closed on every path. Any failure is printed and ERROR_HASH is returned
     * instead of an exception.
     */
    public static String getFileFingerPrint(File file) {
        try {
            InputStream is = new FileInputStream(file);
            try {
                return getFileFingerPrint(is);
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ERROR_HASH;
    }

    private static String getFileFingerPrint(InputStream is)
            throws NoSuchAlgorithmException, IOException {
        // Both digests are fed from the same 4096-byte reads. At end of stream, each final digest
        // is hashed once more, MD5 over the MD5 and SHA-1 over the SHA-1, before hex encoding. The
        // result is 32 + 40 = 72 lowercase hex characters, which differs from a plain MD5 or SHA-1
        // of the file.
        MessageDigest digestMD5 = MessageDigest.getInstance("MD5");
        MessageDigest digestSHA1 = MessageDigest.getInstance("SHA-1");
        byte[] buf = new byte[4096];
        int len = 0;
        while (true) {
            len = is.read(buf);
            if (-1 == len) {
                return new String(Hex.encodeHex(DigestUtils.md5(digestMD5
                        .digest())))
                        + new String(Hex.encodeHex(DigestUtils.sha(digestSHA1
                        .digest())));
            }
            digestMD5.update(buf, 0, len);
            digestSHA1.update(buf, 0, len);
        }
    }
}
