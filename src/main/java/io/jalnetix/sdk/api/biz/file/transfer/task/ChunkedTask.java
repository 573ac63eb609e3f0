/*
 * Scheduler base for uploads split into fixed-size blocks, which sets the block count from the
 * task's length and block size as soon as it is built.
 */
package io.jalnetix.sdk.api.biz.file.transfer.task;

public abstract class ChunkedTask<T extends UploadTask, M extends TaskKey>
        extends TaskScheduler<T, M> {
    public ChunkedTask(T task, TaskProvider<T, M> provider) {
        super(task, provider);

        // Runs after the TaskScheduler constructor has applied its default of 1, so the computed
        // count replaces that default.
        calculateTotalBlocks();
    }

    /**
     * 按分块大小计算分块总数，大小为 0 时也算作一块。
     */
    protected void calculateTotalBlocks() {

        // UploadTask passes the file length as its Resource id, so getId gives the size in bytes.
        long fileSize = task.getId();

        long blockSize = task.getBlockSize();

        // Ceiling division: 2621440 bytes over 1048576 gives 2, and the remainder adds a third
        // block.
        long original = fileSize / blockSize;
        if (fileSize % blockSize != 0) {
            original++;
        }
        if (fileSize == 0) {
            original = 1;
        }
        totalBlocks = original;
    }
}
