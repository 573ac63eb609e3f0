/*
 * Final step of an upload: asks the server to commit the uploaded parts and produces the task's
 * result. If preparation found the file already on the server, the commit is skipped and a success
 * is returned at once. On success or on error the stored task record is deleted, and commit
 * failures become a failed UploadResult rather than an error.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import android.content.Context;

import com.draranex.task.core.TaskResult;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskLoader;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.jalnetix.sdk.data.rpc.RequestCommitFileUpload;
import io.jalnetix.sdk.data.rpc.ResponseCommitFileUpload;
import io.reactivex.Maybe;

public class UploadCommitter implements TaskLoader<io.jalnetix.sdk.api.biz.file.upload.UploadTask> {

    private CoreClient client;
    private FileTaskDBManager dbManager;

    public UploadCommitter(Context context, CoreClient client) {
        this.dbManager = FileTaskDBManager.Companion.getInstance();
        this.client = client;
    }

    @Override
    public Maybe<TaskResult> load(io.jalnetix.sdk.api.biz.file.upload.UploadTask config) {
        // isExists was copied from the stored record by UploadPreparer.fillTaskFromEntity.
        if (config.isExists()) {
            dbManager.deleteFileTaskEntityByIdentity(config.getTaskId());
            // uploadedBytes and fileSize hold the record's file id and access hash, as set by
            // fillTaskFromEntity.
            FileLocation location = new FileLocation(config.getUploadedBytes(), config.getFileSize(), 4);
            return Maybe.just(UploadResult.success(config.getTaskId(), 10L, location));
        }
        return commitUpload(config);
    }

    private Maybe<TaskResult> commitUpload(io.jalnetix.sdk.api.biz.file.upload.UploadTask config) {
        String fileHash = config.getFileHash();
        byte[] key = config.getContent();
        String path = config.getFullPath();
        String identity = config.getTaskId();
        // If the commit completes empty, neither map nor the error handlers run, so the record is
        // kept and no result is emitted.
        return commitFile(key, path)
                .doOnError(f -> this.onCommitError(config, f))
                .map(location -> finishUpload(config, identity, location))
                .onErrorReturn(f -> handleMissingFile(fileHash, identity, f));
    }

    /**
     * Deletes the record before onErrorReturn converts the error, so a failed commit starts over
     * from a fresh record next time.
     */
    private void onCommitError(io.jalnetix.sdk.api.biz.file.upload.UploadTask config, Throwable throwable) throws Exception {

        dbManager.deleteFileTaskEntityByIdentity(config.getTaskId());
    }

    private TaskResult finishUpload(io.jalnetix.sdk.api.biz.file.upload.UploadTask config, String identity, FileLocation location) throws Exception {
        dbManager.deleteFileTaskEntityByIdentity(config.getTaskId());
        return UploadResult.success(identity, 10L, location);
    }

    /**
     * Every error reaches this handler, not only missing files, and each becomes a failed
     * UploadResult.
     */
    private static TaskResult handleMissingFile(String fileHash, String identity, Throwable throwable) throws Exception {
        Logger2.info("multi_work_DownloadPostDeal", fileHash + " FileNotFoundException " + throwable.getMessage());
        return UploadResult.fromError(identity, throwable);
    }

    /**
     * The server is given the upload key and the file's name taken from its full path.
     */
    public Maybe<FileLocation> commitFile(byte[] uploadKey, String fullPath) {
        String fileName = FileHelper2.getFileName(fullPath);
        RequestCommitFileUpload request = new RequestCommitFileUpload(uploadKey, fileName);
        return this.client.request(request)
                .filter(UploadCommitter::isValidCommit)
                .map(UploadCommitter::toFileLocation);
    }

    private static FileLocation toFileLocation(ResponseCommitFileUpload response) throws Exception {
        return FileLocation.fromApi(response.getUploadedFileLocation());
    }

    private static boolean isValidCommit(ResponseCommitFileUpload commitResp) throws Exception {
        return (commitResp != null);
    }
}
