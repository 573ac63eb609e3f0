/*
 * Tells from the Content-Encoding header whether a body is gzip. It unpacks gzip bytes in memory
 * by reading a decompressing stream to its end through copyToByteArray.
 */
package io.jalnetix.retrofitsdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;

/**
 * 压缩工具类：gzip响应体的判断与解压。
 */
public class CompressUtils {

    private static final int BUFFER_SIZE = 4096;

    /**
     * True when the Content-Encoding header names gzip.
     */
    public static boolean isGzip(Headers headers) {
        // A missing header gives null, which equalsIgnoreCase treats as no match; the whole value
        // is compared, so a list such as "gzip, br" does not match.
        return "gzip".equalsIgnoreCase(headers.get("Content-Encoding"));
    }

    /**
     * 解压gzip数据。Throws if the bytes are not gzip.
     */
    public static byte[] byteDecompress(byte[] data) throws IOException {
        // try-with-resources closes the gzip stream after copying, whether or not reading fails.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return copyToByteArray(in);
        }
    }

    /**
     * Reads the stream to its end; it is not closed.
     */
    public static byte[] copyToByteArray(InputStream in) throws IOException {
        // BUFFER_SIZE is only the starting capacity; the output grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        // read returns -1 only at the end of the stream; a read of 0 bytes just loops again.
        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        return out.toByteArray();
    }
}
