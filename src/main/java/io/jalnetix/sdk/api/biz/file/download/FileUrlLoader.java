/*
 * Fills in a download task's URL and its known block files. fetch first reads the stored entity
 * for the task's identity and keeps it only if it holds a non-empty URL. Otherwise it asks the
 * server through the RPC client, saves the returned URL on the existing entity or a new one, and
 * uses that entity. The chosen entity's block-file list and URL are then copied onto the task.
 */
package io.jalnetix.sdk.api.biz.file.download;

import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskSource;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.jalnetix.sdk.dao.file.model.FileTaskEntity;
import io.jalnetix.sdk.data.ApiFileLocation;
import io.jalnetix.sdk.data.rpc.RequestGetFileUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUrl;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * 获取文件的地址
 */
public class FileUrlLoader extends TaskSource<FileDownloadTask> {

    private CoreClient rpcClient;

    public FileUrlLoader(CoreClient rpcClient) {
        this.rpcClient = rpcClient;
    }

    @Override
    public Maybe<FileDownloadTask> fetch(FileDownloadTask target) {
        // getUploadedBytes and getFileSize return the task's file id and access hash, which become
        // the server's file location.
        return queryOrFetchEntity(target.getKeyString(), target.getUploadedBytes(), target.getFileSize(), target.isRefreshUrl())
                .flatMap((io.reactivex.functions.Function<FileTaskEntity, MaybeSource<? extends FileDownloadTask>>) entity -> {
                    return applyEntity(target, entity);
                });
    }


    private static MaybeSource applyEntity(FileDownloadTask target, FileTaskEntity entity) throws Exception {
        // A null list leaves whatever part names the task already holds.
        if (entity.getBlockFileNameList() != null) {
            target.setPartNames(entity.getBlockFileNameList());
        }
        target.setFileUrl(entity.getFileUrlFromServer());
        return Maybe.just(target);
    }

    private Maybe<FileTaskEntity> queryOrFetchEntity(String identity, long fileId, long accessHash, Boolean refreshUrl) {
        // Maybe.just runs the database query as soon as fetch is called. Maybe.defer delays the
        // RPC so that it is only sent when the stored entity fails the URL check.
        return Maybe.just(FileTaskDBManager.Companion.getInstance().queryFileTaskEntityByIdentity(identity))
                .filter((io.reactivex.functions.Predicate<FileTaskEntity>) entity -> {
                    return FileUrlLoader.hasValidUrl(entity);
                }).switchIfEmpty(Maybe.defer(() -> fetchFileUrl(fileId, accessHash, refreshUrl, identity)));
    }

    private static boolean hasValidUrl(FileTaskEntity entity) throws Exception {
        // Compares against the NULL sentinel by reference; an empty URL string counts as no URL.
        return FileTaskEntity.NULL != entity && entity.getFileUrlFromServer() != null && entity.getFileUrlFromServer().length() > 0;
    }


    /**
     * The refreshUrl flag is forwarded to the server as is.
     */
    private MaybeSource fetchFileUrl(long fildId, long accessHash, Boolean refreshUrl, String uniqueIdentity) throws Exception {
        return rpcClient.request(new RequestGetFileUrl(new ApiFileLocation(fildId, accessHash), refreshUrl))
                .map(getFileUrlBean -> {
                    return saveFileUrl(uniqueIdentity, fildId, getFileUrlBean);
                });
    }

    private static FileTaskEntity saveFileUrl(String uniqueIdentity, long fileId, ResponseGetFileUrl FileUrl) throws Exception {
        // Looks the entity up again when the response arrives. If the NULL sentinel comes back, a
        // new entity with the file id, identity and block 0 is built; otherwise the existing
        // entity keeps its block list and only its URL is replaced.
        FileTaskEntity fileEntity = FileTaskDBManager.Companion.getInstance().queryFileTaskEntityByIdentity(uniqueIdentity);
        if (fileEntity == FileTaskEntity.NULL) {
            fileEntity = new FileTaskEntity();
            fileEntity.setFileId(fileId);
            fileEntity.setIdentity(uniqueIdentity);
            fileEntity.setCurrentBlock(0);
        }
        fileEntity.setFileUrlFromServer(FileUrl.getUrl());
        FileTaskDBManager.Companion.getInstance().saveFileTaskEntity(fileEntity);
        return fileEntity;
    }
}
