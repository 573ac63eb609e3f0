/*
 * Task result for an upload: a success carries the server file location, a failure carries the
 * cause and leaves the location null.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import com.draranex.task.core.TaskResult;
import io.jalnetix.sdk.dao.file.FileLocation;

public class UploadResult extends TaskResult {

    private FileLocation location;

    public UploadResult(String key, long time, FileLocation location) {
        super(key, time);
        this.location = location;
    }

    public UploadResult(String key, Throwable cause) {
        super(key, cause);
    }

    public FileLocation getLocation() {
        return location;
    }

    public static UploadResult fromError(String key, Throwable throwable) {
        return new UploadResult(key, throwable);
    }

    /**
     * Callers in this package pass 10 as the time.
     */
    public static UploadResult success(String identity, long time, FileLocation location) {
        return new UploadResult(identity, time, location);
    }
}
