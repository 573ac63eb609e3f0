/*
 * Describes one block to fetch: its byte offset, its index and its local file. The parent key is
 * the index as a string, e.g. block 3 gets "3", the form PartDownloadAllocator looks up and
 * parses.
 */
package io.jalnetix.sdk.api.biz.file.download;

import com.draranex.task.core.CacheKey;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskKey;

public class BlockTask extends TaskKey {
    private int offset;
    private int index;
    private String fileName;

    public int getOffset() {
        return offset;
    }

    public BlockTask(int offset, int currentBlock, String fileName) {
        super(new CacheKey("" + currentBlock));
        this.offset = offset;
        index = currentBlock;
        this.fileName = fileName;
    }

    public int getIndex() {
        return index;
    }

    public String getFileName() {
        return fileName;
    }
}
