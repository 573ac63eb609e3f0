/*
 * Result of one uploaded block, keyed by the part's CacheKey so UploadPartCenter can recover the
 * block index.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import com.draranex.task.core.CacheKey;
import io.jalnetix.sdk.api.biz.file.transfer.task.PartResult;

public class UploadPartResult extends PartResult {

    private String uploadedKey;

    /**
     * PartUploadTask passes the file path as the second value.
     */
    public UploadPartResult(CacheKey key, String uploadedKey) {
        super(key);
        this.uploadedKey = uploadedKey;
    }

}
