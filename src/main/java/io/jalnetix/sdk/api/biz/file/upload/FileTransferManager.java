/*
 * Runs file uploads through one shared task queue and turns queue results into file state updates.
 * Each upload entry point hashes the file, builds an UploadTask and an UploadJob, subscribes to
 * the queue's results for the task's identity key, stores that subscription in a map under the
 * same key, then enqueues the job. When a result of type 2, 3 or 4 arrives, a matching state
 * update is sent and the subscription is disposed. Progress and cancellation rebuild the key from
 * the same hash, file name and force flag, so every caller must pass the same values the upload
 * used.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import com.draranex.task.TaskQueueManager;
import com.draranex.task.core.CacheEntry;
import com.draranex.task.core.CacheKey;
import com.draranex.task.core.TaskResult;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.dao.utils.HashUtils;
import io.jalnetix.sdk.api.data.update.MessageFileStateChangeUpdate;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.jalnetix.sdk.dao.file.model.FileTaskEntity;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileTransferManager extends UpdateProcessor {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile FileTransferManager instance;
    /**
     * Result subscriptions keyed by the upload's identity string; cancelUpload looks them up with
     * a rebuilt key.
     */
    private Map<String, Disposable> disposables = new HashMap<>();
    private TaskQueueManager<UploadTask> queue;

    /**
     * Double-checked locking: the lock is only taken while the instance is still null.
     */
    public static FileTransferManager getInstance() {
        if (instance == null) {
            synchronized (FileTransferManager.class) {
                if (instance == null) {
                    instance = new FileTransferManager();
                }
            }
        }
        return instance;
    }


    public FileTransferManager() {
        queue = new TaskQueueManager<>(20);
        // Every queue entry gets the same value, 4, from getPriority.
        queue.setResourceLimiter(f -> getPriority(f));
        // Failed uploads are not retried by the queue; resume, retry and continue enqueue a new
        // job instead.
        queue.setRetry(false);
    }

    /**
     * Resolves to the fraction of blocks already recorded for this upload, from 0 to 1. The file
     * is hashed on the calling thread before the Maybe is built; the database read runs on the db
     * scheduler and the division on the default scheduler.
     */
    public Maybe<Float> getProgress(int category, long sourceId, String filePath, boolean force) {
        String fileName = new File(filePath).getName();
        // The key must match the one the upload used, including the force flag, or the lookup
        // finds no record and progress is 0.
        CacheKey key = UploadTask.buildIdentity(category, sourceId, HashUtils.getFileMD5(new File(filePath)), fileName, force);
        // The value 1 only triggers the chain; queryTaskEntity ignores it.
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> queryTaskEntity(key, integer))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .map(task -> calculateProgress(task));
    }

    private static FileTaskEntity queryTaskEntity(CacheKey key, Integer integer) throws Exception {
        return FileTaskDBManager.Companion.getInstance().queryFileTaskEntityByIdentity(key.getKey());
    }

    /**
     * Example: 3 recorded block names out of 10 blocks gives 0.3. A missing record or a count of 0
     * gives 0 instead of dividing by zero.
     */
    private static Float calculateProgress(FileTaskEntity entity) throws Exception {
        if (entity == FileTaskEntity.NULL || entity.getBlockCount() == 0) {
            return 0F;
        } else {
            return entity.getBlockFileNameList().size() * 1F / entity.getBlockCount();
        }
    }

    /**
     * The entry is not inspected, so all uploads share one value.
     */
    private static int getPriority(CacheEntry f) {
        return 4;
    }

    /**
     * Builds and queues one upload job. content becomes the task's identity string, which
     * UploadPreparer sends with a forced upload.
     */
    private void enqueueUpload(String content, int category, long sourceId, String filePath, boolean force) {

        File file = new File(filePath);
        String path = file.getParent();
        // The hash feeds both the identity key and the task, so a changed file yields a different
        // key and a separate record.
        String fileHash = HashUtils.getFileMD5(new File(filePath));

        String fileName = file.getName();
        long fileSize = file.length();
        UploadTask task = new UploadTask(content, category, sourceId, fileName, fileSize, path, fileHash, force);
        // The job owns an UploadController that runs preparation, part uploads and commit for this
        // task.
        UploadJob job = new UploadJob(UpdateDispatcher.getInstance().getContext(), SdkApi.getInstance().getSdkCore(), task);

        // Listens only to results for this task's identity key; the hash is passed where
        // handleUploadState expects a path.
        Disposable d = queue.responsesFor(UploadTask.buildIdentity(category, sourceId, fileHash, fileName, force))
                .subscribe(result -> handleUploadState(category, sourceId, fileHash, fileName, force, result));
        // Stored under the same key string so cancelUpload can find and dispose this subscription.
        disposables.put(UploadTask.buildIdentity(category, sourceId, fileHash, fileName, force).getKey(), d);

        queue.enqueue(job);
        // Announces the queued state before any result arrives, with size 0 and no path.
        UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(category, sourceId, 0L, null, 22));
    }

    /**
     * The filePath parameter holds the file hash passed by enqueueUpload, so cancelUpload rebuilds
     * the identical key.
     */
    private void handleUploadState(int category, long sourceId, String filePath, String fileName, boolean force, TaskResult result) throws Exception {

        int type = result.getResultType();
        // Result types 2, 3 and 4 each send their own state code and then end the subscription;
        // any other type leaves it open for later results.
        switch (type) {
            case 2:
                UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(category, sourceId, 0L, filePath, 24));

                cancelUpload(category, sourceId, filePath, fileName, force);
                break;
            case 3:
                UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(category, sourceId, 0L, filePath, 25));
                cancelUpload(category, sourceId, filePath, fileName, force);
                break;
            case 4:
                UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(category, sourceId, 0L, filePath, 23));
                cancelUpload(category, sourceId, filePath, fileName, force);
                break;
        }
    }

    private void cancelUpload(int category, long sourceId, String filePath, String fileName, boolean force) {

        // Rebuilds the identity key from the same five values used at enqueue; a missing or
        // already disposed subscription is left alone.
        Disposable disposable = disposables.get(UploadTask.buildIdentity(category, sourceId, filePath, fileName, force).getKey());
        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only this entry point uses force true and passes content; the other three re-enqueue with
     * force false and no content.
     */
    public void uploadFile(String content, int category, long sourceId, String filePath) {
        enqueueUpload(content, category, sourceId, filePath, true);
    }

    public void resumeUpload(int category, long sourceId, String filePath) {
        enqueueUpload(null, category, sourceId, filePath, false);
    }

    public void retryUpload(int category, long sourceId, String filePath) {
        enqueueUpload(null, category, sourceId, filePath, false);
    }

    public void continueUpload(int category, long sourceId, String filePath) {
        enqueueUpload(null, category, sourceId, filePath, false);
    }

    /**
     * Cancels the queued force-true request for this file in the queue.
     */
    public void addUploadTask(int category, long sourceId, String filePath) {

        String fileName = FileHelper2.getFileName(filePath);
        String fileHash = HashUtils.getFileMD5(new File(filePath));
        queue.cancelRequest(UploadTask.buildIdentity(category, sourceId, fileHash, fileName, true));
    }

    /**
     * Watches forced uploads (force true).
     */
    public Observable<TaskResult> observeUpload(int category, long sourceId, String filePath) {
        return observeTask(category, sourceId, filePath, true);
    }

    /**
     * Watches non-forced uploads (force false); results from forced uploads are not seen here
     * because the key differs.
     */
    public Observable<TaskResult> observeUploadResult(int category, long sourceId, String filePath) {
        return observeTask(category, sourceId, filePath, false);
    }

    /**
     * Hashes the file on the calling thread on each call to rebuild the identity key.
     */
    private Observable<TaskResult> observeTask(int category, long sourceId, String filePath, boolean force) {
        String fileName = FileHelper2.getFileName(filePath);
        String fileHash = HashUtils.getFileMD5(new File(filePath));
        return queue.responsesFor(UploadTask.buildIdentity(category, sourceId, fileHash, fileName, force)).doOnNext(FileTransferManager::handleUpdate);
    }

    /**
     * Called for every observed result; it has no body, so results pass through unchanged.
     */
    private static void handleUpdate(TaskResult cacheEntry) throws Exception {

    }
}
