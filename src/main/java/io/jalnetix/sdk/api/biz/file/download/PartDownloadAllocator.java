/*
 * Hands out download blocks one at a time and records finished ones. findFreeBlock picks the
 * lowest block index that has no stored block file and is not in flight, and builds a BlockTask
 * with its offset and local path. BlockDownloader, handed to the parent, turns each BlockTask into
 * a download. When a block result returns, isTaskValid rebuilds that block's path from its index
 * and stores it. The stored block list is what findFreeBlock and FileMerger read.
 */
package io.jalnetix.sdk.api.biz.file.download;

import android.content.Context;

import com.draranex.task.core.Logger2;
import com.draranex.task.core.TaskResult;
import io.jalnetix.sdk.api.biz.file.block.BlockFileNames;
import io.jalnetix.sdk.api.biz.file.transfer.task.ChunkedTask;
import io.jalnetix.sdk.api.biz.file.transfer.task.PartResult;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskKey;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.reactivex.Observable;

import java.util.Map;

public class PartDownloadAllocator extends ChunkedTask {



    private Context context;

    @Override
    public TaskKey createTask(Map completeUnits, Map busyUnits) {
        return this.findFreeBlock(completeUnits, busyUnits);
    }

    public PartDownloadAllocator(Context context, FileDownloadTask config) {
        super(config, new BlockDownloader(config));
        this.context = context;
    }

    @Override
    public Observable<TaskResult> start() {
        // The block count is written only after the parent's start has been called, using
        // totalBlocks as it stands then.
        Observable<TaskResult> startResult = super.start();
        FileTaskDBManager.Companion.getInstance().updateFileBlockCountByIdentity(((FileDownloadTask) task).getKeyString(), totalBlocks);
        return startResult;
    }

    public BlockTask findFreeBlock(Map<String, PartResult> completeUnits, Map<String, TaskKey> busyUnits) {
        // A block counts as complete by its entry in the stored list, so blocks recorded before
        // this allocator existed are skipped too. Busy blocks are looked up by index string,
        // matching BlockTask's key.
        Map blockFileNameMap = BlockFileNames.mapByBlockIndex(FileTaskDBManager.Companion.getInstance().queryFileTaskEntityByIdentity(((FileDownloadTask) task).getKeyString()).getBlockFileNameList());
        int target = -1;
        // For example, with 4 blocks, blocks 0 and 2 stored and block 1 busy, the scan picks block
        // 3.
        for (int i = 0; i < totalBlocks; i++)   //以block为单位，扫描完成的下载请求和正在执行的下载请求，寻找还未完成的。
        {
            boolean isComplete = blockFileNameMap.get(i) != null;
            boolean isBusy = busyUnits.get(i + "") != null;
            if (!isComplete && !isBusy) {
                target = i;
                break;
            }
        }
        // No index is free: every block is either stored or in flight.
        if (target == -1) {
            return null;
        }
        // For example, block size 1000 and index 3 give offset 3000.
        int offset = ((FileDownloadTask)task).getBlockSize() * target;
        String blockFilePath = this.getBlockFileName(target);
        return new BlockTask(offset, target, blockFilePath);
    }

    @Override
    public boolean isTaskValid(PartResult task)  //分片下载的检查逻辑，放在分片产生的时候。
    {
        // The key must be the block index as a decimal string; a non-numeric key is logged and
        // rejected.
        String identity = task.getResult().getKey();
        int currentIndex = -1;
        try {
            currentIndex = Integer.parseInt(identity);
        } catch (Exception ex) {
            Logger2.getInstance().info("multi_work_DownloadPartMultiCenter", "current identity is error, must be String of integer " + identity);
        }
        if (currentIndex == -1) {
            return false;
        }

        // Rebuilds the same path findFreeBlock gave the BlockTask, which is the file
        // BlockDownloader wrote to.
        String blockFileName = getBlockFileName(currentIndex);

        // The block counts as valid only if the database update reports success.
        return FileTaskDBManager.Companion.getInstance().updateBlockFileNameByIdentity(((FileDownloadTask) this.task).getKeyString(), blockFileName);
    }


    private String getBlockFileName(int index) {
        // The base name is the file's last path segment followed by the file id, e.g. b.bin and 42
        // give b.bin42. It is combined with the index and then resolved to a full path through the
        // Android context.
        String blockFileName = BlockFileNames.buildBlockFileName(toEntryName(((FileDownloadTask) task).getFileName()) + "" + ((FileDownloadTask) task).getUploadedBytes(), index);
        return FileHelper2.getFilePath(context, blockFileName);
    }

    /**
     * Strips any directory part so that separators never reach the block file name. A bare . or ..
     * becomes underscores.
     */
    private static String toEntryName(String name) {
        if (name == null) {
            return null;
        }
        String entry = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (entry.equals(".") || entry.equals("..")) {
            return entry.replace('.', '_');
        }
        return entry;
    }
}
