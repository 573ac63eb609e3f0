/*
 * Identity of one part task; TaskScheduler keys its running map by getKey().getKey().
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.CacheKey;

public class TaskKey {
    private CacheKey key;

    public TaskKey(CacheKey key) {
        this.key = key;
    }

    public CacheKey getKey() {
        return key;
    }
}
