/*
 * Chooses and tracks the blocks of one upload. Before each part it reads the task record from the
 * database and picks the lowest block index that is neither recorded as done nor in flight;
 * PartUploadTask uploads it, and isTaskValid then records the block's file name in the record.
 * start() stores the total block count in the same record, which FileTransferManager.getProgress
 * divides the recorded names by.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import android.content.Context;

import com.draranex.task.core.TaskResult;
import io.jalnetix.sdk.api.biz.file.block.BlockFileNames;
import io.jalnetix.sdk.api.biz.file.transfer.task.ChunkedTask;
import io.jalnetix.sdk.api.biz.file.transfer.task.PartResult;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskKey;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.jalnetix.sdk.dao.file.model.FileTaskEntity;
import io.reactivex.Observable;

import java.util.Map;

public class UploadPartCenter extends ChunkedTask {

    private Context context;
    private FileTaskDBManager dbManager;

    @Override
    public TaskKey createTask(Map result, Map preparing) {
        return findNextPart(result, preparing);
    }

    public UploadPartCenter(Context context, CoreClient client, UploadTask config) {
        super(config, new PartUploadTask(config, client));
        this.context = context;
        this.dbManager = FileTaskDBManager.Companion.getInstance();
    }

    @Override
    public Observable<TaskResult> run(io.jalnetix.sdk.api.biz.file.transfer.task.UploadTask config) {

        super.run(config);
        FileLocation location = new FileLocation(config.getUploadedBytes(), config.getFileSize(), 4);
        UploadResult result = UploadResult.success(config.getIdentityKey().getKey(), 10L, location);
        resultSubject.onNext(result);
        return Observable.just(result);
    }

    @Override
    public Observable<TaskResult> start() {
        Observable<TaskResult> result = super.start();
        // Written after super.start() returns; getProgress divides recorded block names by this
        // count.
        dbManager.updateFileBlockCountByIdentity(((UploadTask) task).getTaskId(), totalBlocks);
        return result;
    }

    /**
     * Example: with 4 blocks, blocks 0 and 1 recorded and "2" in preparing, it returns block 3 at
     * offset 3 times block size. It returns null when every block is done or in flight.
     */
    public UploadPart findNextPart(Map<String, PartResult> result, Map<String, TaskKey> preparing) {
        // The record is read again on each call, so blocks recorded by isTaskValid since the last
        // call are skipped.
        FileTaskEntity entity = dbManager.queryFileTaskEntityByIdentity(((UploadTask) task).getTaskId());
        Map<Integer, String> blockMap = BlockFileNames.mapByBlockIndex(entity.getBlockFileNameList());
        int index = -1;
        for (int i = 0; i < totalBlocks; i++) {
            String exsitName = blockMap.get(i);
            if (blockMap.get(i) == null) {
                // In-flight parts are keyed by the index as a string, matching UploadPart's key.
                if (preparing.get(i + "") == null) {
                    index = i;
                    Logger2.info("multi_work_UploadPartMultiCenter",
                            i + " get next  "
                                    + (blockMap.get(i) == null)
                                    + " : " + (preparing.get(i) == null));
                    break;
                }
            }
        }
        if (index == -1) {
            return null;
        }
        // Computed in long to avoid int overflow for large offsets.
        long offset = (long) ((UploadTask) task).getBlockSize() * index;
        return new UploadPart(offset, index);
    }

    @Override
    public boolean isTaskValid(PartResult taskResult) {

        // The key text comes from UploadPart, so it should be the decimal block index; anything
        // else is rejected below.
        String ident = taskResult.getResult().getKey();
        int partIndex = -1;
        try {
            partIndex = Integer.parseInt(ident);
        } catch (Exception e) {
            com.draranex.task.core.Logger2.getInstance().info("multi_work_UploadPartMultiCenter", "current identity is error, must be String of integer " + ident);
        }
        if (partIndex == -1) {
            return false;
        }

        String partName = buildPartName(partIndex);
        // The part counts as valid only if the database update reports it should apply.
        boolean shouldExecuteUpdate = dbManager.updateBlockFileNameByIdentity(((UploadTask) task).getTaskId(), partName);

        return shouldExecuteUpdate;
    }

    private String buildPartName(int partIndex) {

        // The file name and hash are joined into the block name before the index is added, then
        // turned into a path by FileHelper2.getFilePath.
        String partName = BlockFileNames.buildBlockFileName(((UploadTask) task).getFileName() + "" + ((UploadTask) task).getFileHash(), partIndex);
        return FileHelper2.getFilePath(context, partName);
    }

}
