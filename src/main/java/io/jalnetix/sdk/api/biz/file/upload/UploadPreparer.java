/*
 * Gets an upload key for a task and copies the stored server data onto it. fetch first reads the
 * saved task record; if it already holds a non-empty upload key that record is reused, otherwise a
 * key is requested, permanent for forced uploads and temporary otherwise, and the new or updated
 * record is saved. The record's block names, existence flag, file id, access hash and key are then
 * written into the task for the part and commit steps.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import android.content.Context;

import com.draranex.task.core.Logger2;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskSource;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.jalnetix.sdk.dao.file.model.FileTaskEntity;
import io.jalnetix.sdk.data.ApiFileLocation;
import io.jalnetix.sdk.data.rpc.RequestGetFileUploadUrl;
import io.jalnetix.sdk.data.rpc.RequestPermanentFileUploadUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUploadUrl;
import io.jalnetix.sdk.data.rpc.ResponsePermanentFileUploadUrl;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.List;

public class UploadPreparer extends TaskSource<io.jalnetix.sdk.api.biz.file.upload.UploadTask> {

    private FileTaskDBManager dbManager;
    private CoreClient client;

    public UploadPreparer(Context context, CoreClient client) {
        this.dbManager = FileTaskDBManager.Companion.getInstance();
        this.client = client;
    }

    @Override
    public Maybe<io.jalnetix.sdk.api.biz.file.upload.UploadTask> fetch(io.jalnetix.sdk.api.biz.file.upload.UploadTask config) {

        // The database read runs as soon as fetch is called, but Maybe.defer delays the network
        // request until the saved key is found missing.
        return Maybe.just(dbManager.queryFileTaskEntityByIdentity(config.getTaskId()))
                .filter(UploadPreparer::hasUploadKey)
                .switchIfEmpty(Maybe.defer(() -> prepareUpload(config)))
                .map(entity -> fillTaskFromEntity(config, entity));
    }

    /**
     * A missing record or a null or empty key all count as no key.
     */
    private static boolean hasUploadKey(FileTaskEntity entity) throws Exception {
        return FileTaskEntity.NULL != entity
                && entity.getUploadKey() != null
                && entity.getUploadKey().length > 0;
    }

    private MaybeSource<FileTaskEntity> prepareUpload(io.jalnetix.sdk.api.biz.file.upload.UploadTask config) throws Exception {

        // Forced uploads send the task id as the record identity and the content string from
        // FileTransferManager as the second identity.
        if (config.isForce()) {
            // 强制上传
            return preparePermanentUpload(config.getTaskId(),
                    config.getIdentity(),
                    config.getFileName(),
                    config.getFileId(),
                    config.getLength(),
                    config.getPathHash(),
                    config.getBlockNames() == null ? new ArrayList<>() : config.getBlockNames());

        } else {
            // 普通上传
            return prepareTempUpload(config.getIdentityKey().getKey(), config.getFileHash(), (int) config.getLength());
        }
    }

    /**
     * Block names are only replaced when the record has a list, so an empty record does not wipe
     * names already on the task.
     */
    private static io.jalnetix.sdk.api.biz.file.upload.UploadTask fillTaskFromEntity(io.jalnetix.sdk.api.biz.file.upload.UploadTask config, FileTaskEntity entity) throws Exception {

        if (entity.getBlockFileNameList() != null) {
            config.setPartNames(entity.getBlockFileNameList());
        }

        config.setExists(entity.isExistInServer());
        // uploadedBytes receives the file id and fileSize the access hash; UploadCommitter and
        // UploadPartCenter build a FileLocation from these two.
        config.setUploadedBytes(entity.getFileId());
        config.setFileSize(entity.getAccessHash());
        // PartUploadTask and UploadCommitter both send this key to the server.
        config.setContent(entity.getUploadKey());
        return config;
    }

    public Maybe<FileTaskEntity> preparePermanentUpload(String identity, String modeIden,
                                                    String fileName, Long fileId, long fileSize,
                                                    String fileHash, List<String> blockNames) {

        return requestPermanentUrl(modeIden, fileName, fileId, fileSize, fileHash, blockNames)
                .map(urlResp -> saveEntityFromUrl(identity, fileHash, urlResp));
    }

    /**
     * A record that already exists keeps its existence flag and file location; only its upload key
     * is replaced.
     */
    private FileTaskEntity saveEntityFromUrl(String identity, String fileHash, ResponsePermanentFileUploadUrl resp) throws Exception {

        FileTaskEntity entity = dbManager.queryFileTaskEntityByIdentity(identity);
        if (entity == FileTaskEntity.NULL) {
            entity = new FileTaskEntity();
            entity.setCurrentBlock(0);
            entity.setIdentity(identity);
            entity.setFileHash(fileHash);
            // Only a new record takes the server's existence flag, which later lets
            // UploadCommitter skip the commit.
            entity.setExistInServer(resp.exist());
            ApiFileLocation location = resp.getExistedFile();
            if (location != null) {
                entity.setFileId(location.getFileId());
                entity.setAccessHash(location.getAccessHash());
            }
        }
        entity.setUploadKey(resp.getUploadKey());
        dbManager.saveFileTaskEntity(entity);
        return entity;
    }

    public Maybe<FileTaskEntity> prepareTempUpload(String identity, String fileHash, int fileSize) {
        Logger2.getInstance().info("UploadPrepareDeal", fileHash + " fileSize " + fileSize);
        return requestUploadKey(fileSize)
                .map(preparedKey -> saveEntityWithKey(identity, fileHash, preparedKey));
    }

    /**
     * Creates the record if missing, otherwise reuses it, and stores the new key in either case.
     */
    private FileTaskEntity saveEntityWithKey(String identity, String fileHash, byte[] preparedKey) throws Exception {

        FileTaskEntity entity = dbManager.queryFileTaskEntityByIdentity(identity);
        if (entity == FileTaskEntity.NULL) {
            entity = new FileTaskEntity();
            entity.setCurrentBlock(0);
            entity.setIdentity(identity);
            entity.setFileHash(fileHash);
        }
        entity.setUploadKey(preparedKey);
        dbManager.saveFileTaskEntity(entity);
        return entity;
    }

    private Maybe<byte[]> requestUploadKey(int fileSize) {
        RequestGetFileUploadUrl request = new RequestGetFileUploadUrl(fileSize);
        // An empty key makes the Maybe complete empty, and fetch then emits nothing.
        return this.client.request(request)
                .filter(UploadPreparer::isKeyReady)
                .map(ResponseGetFileUploadUrl::getUploadKey);
    }

    private static boolean isKeyReady(ResponseGetFileUploadUrl resp) throws Exception {
        if (resp == null) {
            return false;
        }
        resp.getUploadKey();
        return resp.getUploadKey().length != 0;
    }

    private Maybe<ResponsePermanentFileUploadUrl> requestPermanentUrl(String identity, String fileName,
                                                                  Long fileId, long fileSize,
                                                                  String fileHash,
                                                                  List<String> blockNames) {

        RequestPermanentFileUploadUrl request = new RequestPermanentFileUploadUrl(identity, fileName, fileId, fileSize, fileHash, blockNames);
        return this.client.request(request).
                filter(UploadPreparer::isPermanentUrlReady)
                .doOnError(e->handlePrepareError(e));
    }

    /**
     * A null response or an empty key is treated as not ready.
     */
    private static boolean isPermanentUrlReady(ResponsePermanentFileUploadUrl resp) throws Exception {
        if (resp == null) {
            return false;
        }
        resp.getUploadKey();
        return resp.getUploadKey().length != 0;
    }

    /**
     * Called for errors in the permanent-URL request; it has no body, and the error still
     * propagates out of fetch.
     */
    private static void handlePrepareError(Throwable throwable) throws Exception {

    }
}
