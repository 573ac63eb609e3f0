/*
 * Identifies one block of an upload by its index and byte offset.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import com.draranex.task.core.CacheKey;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskKey;

public class UploadPart extends TaskKey {

    private long offset;
    private int index;

    public long getOffset() {
        return offset;
    }

    /**
     * The key is the index as decimal text, e.g. index 3 gives "3"; isTaskValid parses it back and
     * findNextPart checks in-flight parts by that string.
     */
    public UploadPart(long offset, int partIndex) {

        super(new CacheKey("" + partIndex));
        this.offset = offset;
        this.index = partIndex;
    }

    public int getIndex() {
        return index;
    }
}
