package io.jalnetix.sdk.api.biz.file.download;

import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskSource;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.jalnetix.sdk.dao.file.model.FileTaskEntity;
import io.jalnetix.sdk.data.ApiFileLocation;
import io.jalnetix.sdk.data.rpc.RequestGetFileUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUrl;
import io.reactivex.l;
import io.reactivex.p;

/**
 * 获取文件的地址
 */
public class FileUrlLoader extends TaskSource<FileDownloadTask> {

    private CoreClient rpcClient;

    public FileUrlLoader(CoreClient rpcClient) {
        this.rpcClient = rpcClient;
    }

    @Override
    public l<FileDownloadTask> fetch(FileDownloadTask target) {
        return queryOrFetchEntity(target.getKeyString(), target.getUploadedBytes(), target.getFileSize(), target.isRefreshUrl())
                .a((io.reactivex.c.g<FileTaskEntity, p<? extends FileDownloadTask>>) entity -> {
                    return applyEntity(target, entity);
                });
    }


    private static p applyEntity(FileDownloadTask target, FileTaskEntity entity) throws Exception {
        if (entity.getBlockFileNameList() != null) {
            target.setPartNames(entity.getBlockFileNameList());
        }
        target.setFileUrl(entity.getFileUrlFromServer());
        return l.a(target);
    }

    private l<FileTaskEntity> queryOrFetchEntity(String identity, long fileId, long accessHash, Boolean refreshUrl) {
        final FileUrlLoader self = this;
        return l.a(FileTaskDBManager.Companion.getInstance().queryFileTaskEntityByIdentity(identity))
                .a((io.reactivex.c.p<FileTaskEntity>) entity -> {
                    return FileUrlLoader.hasValidUrl(entity);
                }).c(l.a(() -> self.fetchFileUrl(fileId, accessHash, refreshUrl, identity)));
    }

    private static boolean hasValidUrl(FileTaskEntity entity) throws Exception {
        return FileTaskEntity.NULL != entity && entity.getFileUrlFromServer() != null && entity.getFileUrlFromServer().length() > 0;
    }


    private p fetchFileUrl(long fildId, long accessHash, Boolean refreshUrl, String uniqueIdentity) throws Exception {
        return rpcClient.request(new RequestGetFileUrl(new ApiFileLocation(fildId, accessHash), refreshUrl))
                .b(getFileUrlBean -> {
                    return saveFileUrl(uniqueIdentity, fildId, getFileUrlBean);
                });
    }

    private static FileTaskEntity saveFileUrl(String uniqueIdentity, long fileId, ResponseGetFileUrl FileUrl) throws Exception {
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
