/*
 * Pairs a downloaded block's cache key, passed to the parent result, with the local path the
 * block's bytes were written to.
 */
package io.jalnetix.sdk.api.biz.file.download;

import com.draranex.task.core.CacheKey;
import io.jalnetix.sdk.api.biz.file.transfer.task.PartResult;

public class BlockDownloadRequest extends PartResult {
    private String fileName;
    public BlockDownloadRequest(CacheKey identity, String blockFileName) {
        super(identity);
        this.fileName = blockFileName;
    }
}
