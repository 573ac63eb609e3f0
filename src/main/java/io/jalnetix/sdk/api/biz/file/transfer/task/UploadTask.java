/*
 * Holds one file upload's state for the task library. It stores the key, the file name, the length
 * passed as the Resource id, and the block size read once from UploadConfig at construction. The
 * source fills the server-side flags and part names, and TaskRunner and the scheduler then read
 * them.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

import com.draranex.task.core.CacheKey;
import com.draranex.task.core.Resource;
import com.draranex.task.core.SequenceKey;
import io.jalnetix.sdk.api.biz.file.transfer.UploadConfig;

import java.util.List;

public class UploadTask extends Resource {

    private String fileName;
    /**
     * When true, TaskRunner skips the block uploads and reports completion straight away.
     */
    private boolean exists;
    private long fileSize;
    private long uploadedBytes;
    private int blockSize;
    /**
     * Names of parts already stored; TaskRunner marks them finished before any slot starts.
     */
    private List<String> partNames;

    public void setPartNames(List<String> partNames) {
        this.partNames = partNames;
    }

    public List<String> getPartNames() {
        return partNames;
    }

    public UploadTask(CacheKey key, String fileName, long id) {
        super(id, key);
        this.fileName = fileName;
        // Read once here, so every block count for this task uses the same size.
        this.blockSize = UploadConfig.getInstance().getBlockSize();
    }

    public UploadTask(CacheKey key, SequenceKey sequenceKey, String fileName, long originalSize) {
        // originalSize becomes the Resource id, which getLength and ChunkedTask read as the byte
        // length.
        super(originalSize, key, sequenceKey);
        this.fileName = fileName;
        this.blockSize = UploadConfig.getInstance().getBlockSize();
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The identity under which the task's row is kept in FileTaskDBManager.
     */
    public String getTaskId() {
        return getKeyString();
    }

    public CacheKey getIdentityKey() {
        // Returns the same key that getTaskId turns into a string.
        return getKey();
    }

    /**
     * The file's length in bytes, the id given at construction. getFileSize is a separate field
     * filled from the task row.
     */
    public long getLength() {
        return getId();
    }

    public int getBlockSize() {
        return blockSize;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getUploadedBytes() {
        // Set from outside and not read by the scheduler, which measures progress in finished
        // blocks.
        return uploadedBytes;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }
}
