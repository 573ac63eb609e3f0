/*
 * Process-wide upload settings, created lazily as a singleton, that currently hold only the block
 * size each UploadTask reads when it is constructed.
 */
package io.jalnetix.sdk.api.biz.file.transfer;

public class UploadConfig {
    private static volatile UploadConfig instance;

    public static UploadConfig getInstance() {
        // Reading the volatile field into a local once means the common path costs a single
        // volatile read.
        UploadConfig res = instance;
        if (res == null) {
            synchronized (UploadConfig.class) {
                res = instance;
                if (res == null) {
                    res = new UploadConfig();
                    instance = res;
                }
            }
        }
        return res;
    }

    private int blockSize;

    private UploadConfig() {
        // One block is 1024 * 1024 = 1048576 bytes.
        blockSize = 1024 * 1024;
    }

    public int getBlockSize() {
        return blockSize;
    }
}
