package io.jalnetix.sdk.api.common.util;

import io.jalnetix.sdk.dao.utils.HashUtils;

import java.io.File;

/**
 * File hashes for uploads and download checks. All three give the same 32-character lowercase
 * hex MD5 as DocumentMessage's fingerprint (HashUtils.getFileMD5), and "" when the file cannot be
 * read.
 */
public class FileMd5Utils {

    public static String fileMd5(String filePath) {
        return getFileMd5(new File(filePath));
    }

    public static String getFileMd5(File file) {
        return HashUtils.getFileMD5(file);
    }

    public static String getMd5(File file) {
        return getFileMd5(file);
    }
}
