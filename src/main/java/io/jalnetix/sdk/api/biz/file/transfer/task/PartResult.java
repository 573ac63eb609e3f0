/*
 * Result of one finished part; TaskScheduler uses the inner key's string as the part's name.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.CacheKey;

public class PartResult {

    private CacheKey result;

    public PartResult(CacheKey result) {
        this.result = result;
    }

    public CacheKey getResult() {
        return result;
    }
}
