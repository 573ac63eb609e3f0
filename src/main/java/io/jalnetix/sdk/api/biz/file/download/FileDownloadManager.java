/*
 * Manages file downloads as a process-wide singleton. Public entry points resolve a directory and
 * file name, then converge on doDownload. doDownload removes a stale local copy when asked,
 * subscribes a listener on the shared TaskQueueManager for the task's CacheKey, and either
 * publishes a ready result for an acceptable existing file or enqueues a DownloadTaskRunner. The
 * listener turns result types 2, 3 and 4 into MessageFileStateChangeUpdate (plus
 * FileDownloadedUpdate for 2) and then disposes itself. Maybe-returning helpers watch the same key
 * stream for the first such result and yield the file path. A second part lists permanent files
 * from FileService, sorted by modified time.
 */
package io.jalnetix.sdk.api.biz.file.download;

import android.content.Context;

import com.draranex.task.TaskQueueManager;
import com.draranex.task.core.CacheEntry;
import com.draranex.task.core.CacheKey;
import com.draranex.task.core.TaskResult;

import io.jalnetix.R;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.file.FileService;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.dao.utils.HashUtils;
import io.jalnetix.sdk.api.data.update.FileDownloadedUpdate;
import io.jalnetix.sdk.api.data.update.MessageFileStateChangeUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.AvatarImage;
import io.jalnetix.sdk.dao.file.FileInfo;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.jalnetix.sdk.dao.file.model.FileTaskEntity;
import io.jalnetix.sdk.data.ApiFileInfo;
import io.jalnetix.sdk.data.rpc.ResponseListPermanentFiles;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 下载管理类 单例
 *
 */
public class FileDownloadManager extends UpdateProcessor {
  /**
   * Used both as the log tag and as the prefix of the error text sent through SdkApi.
   */
  private static final String CLASS_NAME = FileDownloadManager.class.getCanonicalName();
  /**
   * volatile is what makes the double-checked locking in getInstance publish a fully constructed
   * object to other threads.
   */
  private static volatile FileDownloadManager instance;
  /**
   * Holds one listener subscription per CacheKey string; doDownload writes it and cancelDownload
   * reads it, and it is a plain HashMap with no locking of its own.
   */
  private Map<String, Disposable> disposables;

  private FileTaskDBManager fileTaskDBManager;

  /**
   * The null check is repeated inside the lock so two threads racing past the first check still
   * create only one instance here.
   */
  public static FileDownloadManager getInstance() {
    if (instance == null) {
      synchronized (FileDownloadManager.class) {
        if (instance == null) {
          instance = new FileDownloadManager();
        }
      }
    }
    return instance;
  }

  /**
   * Shared task queue; every download, published result and responsesFor stream in this class goes
   * through it, keyed by FileDownloadTask.buildIdentity(fileId, fileName).
   */
  private TaskQueueManager<FileDownloadTask> cache;

  /**
   * The constructor is public, so a direct new call gives a separate queue and map that
   * getInstance callers will not see.
   */
  public FileDownloadManager() {
    fileTaskDBManager = FileTaskDBManager.Companion.getInstance();
    disposables = new HashMap<>();
    cache = new TaskQueueManager<>(20);
    // getPriority returns 4 for every entry, so this limiter gives all queued downloads the same
    // value.
    cache.setResourceLimiter(FileDownloadManager::getPriority);
    cache.setRetry(false);
  }

  private static int getPriority(CacheEntry entry) {
    return 4;
  }

  @Override
  public void deleteLocalData() {
    super.deleteLocalData();
    // The clear runs on the DB scheduler; success is ignored by noop, and any failure is logged
    // and reported rather than thrown to the caller.
    Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2()).doOnSuccess(this::clearErrorDB).subscribe(FileDownloadManager::noop, FileDownloadManager::logDeleteLocalDataError);
  }

  private void clearErrorDB(Integer ingore) throws Exception {
    fileTaskDBManager.clearDB();
  }

  private static void noop(final Integer ingore) throws Exception {
  }

  /**
   * Sends the stack trace through SdkApi and also writes it to Logger2, then prints it.
   */
  private static void logDeleteLocalDataError(Throwable error) throws Exception {
    String stackTraceText = Logger2.getStackTraceText(error);
    SdkApi.getInstance().sendMessage(CLASS_NAME + "：执行 deleteLocalData 时异常, error: " + stackTraceText);
    Logger2.error(CLASS_NAME, "执行 deleteLocalData 时异常, error: " + stackTraceText);
    error.printStackTrace();
  }

  /**
   * Same as startDownloadWithFlag with downloadFromCache false, so only a size and md5 match
   * short-circuits.
   */
  public Maybe<Float> startDownload(final String fileName, final long fileSize, final String filePath, final long fileId, final String md5) {
    return startDownloadWithFlag(fileName, fileSize, filePath, fileId, md5, false);
  }

  /**
   * Reports progress only and never enqueues a download; the result is a fraction from 0 to 1.
   */
  public Maybe<Float> startDownloadWithFlag(final String fileName, final long fileSize, final String filePath, final long fileId, final String md5, final boolean downloadFromCache) {
    CacheKey cacheKey = FileDownloadTask.buildIdentity(fileId, fileName);

    // && binds tighter than ||, so this reads (downloadFromCache and non-empty file) or (size and
    // md5 match); either case publishes a ready result and returns 1.
    if (downloadFromCache && FileHelper2.isNonEmptyFile(filePath) || FileHelper2.isFileMatching(filePath, fileSize, md5)) {
      cache.publish(cacheKey, DownloadResult.create(cacheKey.getKey(), 0, fileName, filePath));
      return Maybe.just(1F);
    }

    // The task row is read on the DB scheduler, then progress is computed back on the default
    // scheduler.
    return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2()).map((integer) -> queryFileTask(cacheKey, integer)).observeOn(SchedulerProvider.getDefaultScheduler()).map(FileDownloadManager::calculateProgress);
  }

  private FileTaskEntity queryFileTask(CacheKey cacheKey, Integer interval) throws Exception {
    return fileTaskDBManager.queryFileTaskEntityByIdentity(cacheKey.getKey());
  }

  /**
   * Divides stored block files by the total block count, e.g. 3 of 8 blocks gives 0.375; a NULL
   * entity or zero block count gives 0 and avoids dividing by zero.
   */
  private static Float calculateProgress(FileTaskEntity fileTaskEntity) throws Exception {
    if (fileTaskEntity != FileTaskEntity.NULL && fileTaskEntity.getBlockCount() != 0) {
      return fileTaskEntity.getBlockFileNameList().size() * 1.0F / fileTaskEntity.getBlockCount();
    }
    return 0.0F;
  }

  private void startDownloadTask(int chatType, long chatId, String fileName, long fileSize, String filePath, long fileId, long accessHash, String md5, boolean downloadFromCache) {
    doDownload(chatType, chatId, fileName, fileSize, filePath, fileId, accessHash, md5, downloadFromCache, false);
  }

  /**
   * removeFile and downloadFromCache only decide whether an existing file may be deleted first;
   * downloadFromCache also lets any non-empty file count as done at the later check.
   */
  private void doDownload(final int chatType, final long chatId, final String fileName, final long fileSize, final String filePath, final long fileId,
      final long accessHash, final String md5, final boolean downloadFromCache, final boolean removeFile) {
    // delete the file first.
    String savePath = filePath + "/" + fileName;
    File file = new File(savePath);
    // Runs before any delete or enqueue, so a name such as "../x" that resolves outside filePath
    // stops the call with an exception.
    if (!isInsideDir(filePath, file)) {
      throw new IllegalArgumentException("file name points outside the download directory: " + fileName);
    }
    // Deletion is considered only when one of the two flags is set; a size mismatch deletes at
    // once, otherwise a non-empty md5 is compared against the file's hash.
    if (file.exists() && (removeFile || downloadFromCache)) {
      boolean deleteFile = false;

      if (fileSize != file.length()) {
        deleteFile = true;
      }

      // with a matching size, a non-empty md5 that differs from the file's md5 also removes the file
      if (!deleteFile && md5 != null && md5.length() != 0 && !md5.equals(HashUtils.getFileMD5(file))) {
        deleteFile = true;
      }

      if (deleteFile) {
        file.delete();
      }
    }

    CacheKey cacheKey = FileDownloadTask.buildIdentity(fileId, fileName);
    FileDownloadTask fd = new FileDownloadTask(fileName, fileSize, filePath, fileId, accessHash, downloadFromCache);
    // The runner is built with the dispatcher's context and SDK core, but it is only enqueued in
    // the else branch below.
    DownloadTaskRunner downloadTaskRunner = new DownloadTaskRunner(UpdateDispatcher.getInstance().getContext(), SdkApi.getInstance().getSdkCore(), fd);
    // 监听下载状态
    Disposable downObservable = cache.responsesFor(FileDownloadTask.buildIdentity(fileId, fileName)).subscribe((taskResult) -> onFileStateChanged(chatType, chatId, fileId, fileName, md5, taskResult));
    // A repeat call for the same key replaces the stored Disposable, so cancelDownload later
    // reaches only the newest listener.
    disposables.put(FileDownloadTask.buildIdentity(fileId, fileName).getKey(), downObservable);

    // Uses the full savePath, unlike startDownloadWithFlag; a file kept by the checks above is
    // published as done instead of being fetched again.
    if ((downloadFromCache && FileHelper2.isNonEmptyFile(savePath)) || FileHelper2.isFileMatching(savePath, fileSize, md5)) {
      cache.publish(cacheKey, DownloadResult.create(cacheKey.getKey(), 0, fileName, savePath));
    } else {
      cache.enqueue(downloadTaskRunner);
      // 开始下载，发送一个通知
      UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(chatType, chatId, 0, null, 2));
    }
  }

  /**
   * Canonical paths resolve ".." and links before the prefix test; an IOException counts as
   * outside.
   */
  private static boolean isInsideDir(String dirPath, File file) {
    try {
      String base = new File(dirPath + "/").getCanonicalPath();
      // Appending the separator keeps a sibling such as "/data/dl2/a" from matching base
      // "/data/dl".
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return file.getCanonicalPath().startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Types 2, 3 and 4 each send one state update and then remove this listener; any other type is
   * ignored and the listener stays subscribed.
   */
  private void onFileStateChanged(final int chatType, final long chatId, final long fileId, final String fileName, final String md5, final TaskResult taskResult) throws Exception {
    switch (taskResult.getResultType()) {
      case 2:// 下载完成
        if (taskResult instanceof DownloadResult) {
          String realName = ((DownloadResult) taskResult).getFileName();
          UpdateDispatcher.getInstance().sendInnerUpdate(new FileDownloadedUpdate(chatType, chatId, realName, fileId, md5));
        }
        UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(chatType, chatId, fileId, null, 4));
        // Disposes only this key's listener subscription; the queue entry itself is not touched
        // here.
        cancelDownload(fileId, fileName);
        break;
      case 3:
        UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(chatType, chatId, fileId, null, 5));
        cancelDownload(fileId, fileName);
        break;
      case 4:
        UpdateDispatcher.getInstance().sendInnerUpdate(new MessageFileStateChangeUpdate(chatType, chatId, fileId, null, 3));
        cancelDownload(fileId, fileName);
        break;
    }
  }

  /**
   * A missing or already disposed entry is ignored; the map entry itself stays in place.
   */
  private void cancelDownload(final long fileId, final String fileName) {
    Disposable disposable = disposables.get(FileDownloadTask.buildIdentity(fileId, fileName).getKey());
    if (disposable != null) {
      if (!disposable.isDisposed()) {
        disposable.dispose();
      }
    }
  }

  /**
   * Runs doDownload with both downloadFromCache and removeFile false, so an existing file is never
   * deleted first.
   */
  public void enqueueDownload(final int chatType, final long chatId, final String fileName, final long fileSize, final String filePath, final long fileId, final long accessHash, final String md5) {
    startDownloadTask(chatType, chatId, fileName, fileSize, filePath, fileId, accessHash, md5, false);
  }

  /**
   * The one public path that forwards both flags unchanged to doDownload.
   */
  public void downloadFile(final int chatType, final long chatId, final String fileName, final long fileSize, final String filePath, final long fileId, final long accessHash,
      final String md5, final boolean downloadFromCache, final boolean deleteBeforeStartDownload) {
    doDownload(chatType, chatId, fileName, fileSize, filePath, fileId, accessHash, md5, downloadFromCache, deleteBeforeStartDownload);
  }

  /**
   * Same arguments and behavior as enqueueDownload.
   */
  public void retryDownload(final int chatType, final long chatId, final String fileName, final long fileSize, final String filePath, final long fileId, final long accessHash, final String md5) {
    startDownloadTask(chatType, chatId, fileName, fileSize, filePath, fileId, accessHash, md5, false);
  }

  /**
   * Cancels the queued request for this key; the listener in disposables is left to
   * onFileStateChanged.
   */
  public void removeDownload(long fileId, String fileName) {
    cache.cancelRequest(FileDownloadTask.buildIdentity(fileId, fileName));
  }

  /**
   * Resolves the save path and directory from the file name, clears a mismatching file, starts the
   * task and yields the path from the first type-2 DownloadResult.
   */
  public Maybe<String> startDownloadTask(final int chatType, final long chatId, long fileId, long accessHash, String fileName, int fileSize, String md5, Boolean downloadFromCache) {
    // delete the file first.
    String savePath = FileHelper2.getDownloadFilePath(UpdateDispatcher.getInstance().getContext(), fileName);
    String dirPath = FileHelper2.getDownloadDirPath(UpdateDispatcher.getInstance().getContext(), fileName);
    boolean deleteFile = false;
    // The four-argument isFileMatching is called with false; any mismatch marks the file for
    // deletion before downloading.
    if (!FileHelper2.isFileMatching(savePath, fileSize, md5, false)) {
      deleteFile = true;
    }
    if (deleteFile) {
      File file = new File(savePath);
      // The same directory containment check as doDownload guards this delete; a path outside
      // dirPath is left on disk.
      if (isInsideDir(dirPath, file)) {
        file.delete();
      }
    }
    startDownloadTask(chatType, chatId, fileName, fileSize, dirPath, fileId, accessHash, md5, downloadFromCache);
    // Subscribed after the task starts; type 3 or 4 results are filtered out rather than turned
    // into errors.
    return observeFileTask(fileId, fileName).filter(taskResult -> taskResult.getResultType() == 2 && taskResult instanceof DownloadResult).
        firstElement().map(taskResult -> ((DownloadResult) taskResult).getFilePath());
  }

  /**
   * Raw result stream for one key; the Maybe helpers below all build on it.
   */
  public Observable<TaskResult> observeFileTask(long fileId, String fileName) {
    return cache.responsesFor(FileDownloadTask.buildIdentity(fileId, fileName));
  }

  /**
   * Asks the queue whether a task with this key string is present.
   */
  public Maybe<Boolean> isDownloading(long fileId, String fileName) {
    CacheKey cacheKey = FileDownloadTask.buildIdentity(fileId, fileName);
    return cache.containsTask(cacheKey.getKey());
  }

  /**
   * Passes null as the third listPermanentFiles argument and converts the response.
   */
  public Maybe<List<FileInfo>> listPermanentFiles(final Context context, String dialogCategory, String dialogId) {
    return FileService.getInstance().listPermanentFiles(dialogCategory, dialogId, null).map(response -> toFileInfoList(context, response));
  }

  /**
   * An empty response returns an empty list before any FileInfo is built.
   */
  private static List toFileInfoList(Context context, ResponseListPermanentFiles response) throws Exception {
    List<FileInfo> fileInfos = new ArrayList<>();
    if (response.getFiles().size() == 0) {
      return fileInfos;
    }
    for (ApiFileInfo fileInfo : response.getFiles()) {
      final FileInfo fi = new FileInfo(context, fileInfo);
      fileInfos.add(fi);
    }
    // Newest first: modified times 5 and 9 come out as 9, then 5.
    Collections.sort(fileInfos, (f1, f2) -> compareByModifiedTimeDesc(f1, f2));
    return fileInfos;
  }

  private static int compareByModifiedTimeDesc(FileInfo f1, FileInfo f2) {
    return Long.compare(f2.getModifiedTime(), f1.getModifiedTime());
  }

  /**
   * Passes before - 1, so before = 1000 sends 999 to listPermanentFiles.
   */
  public Maybe<List<FileInfo>> listFilesBefore(final Context context, String dialogCategory, String dialogId, long before, final String fingerprint) {
    return FileService.getInstance().listPermanentFiles(dialogCategory, dialogId, before - 1).map(response -> toFileInfoListExcluding(fingerprint, context, response));
  }

  /**
   * fingerprint must be non-null, since fingerprint.equals is called on it for each file.
   */
  private static List toFileInfoListExcluding(String fingerprint, Context context, ResponseListPermanentFiles response) throws Exception {
    List<FileInfo> fileInfos = new ArrayList<>();
    if (response.getFiles().size() == 0) {
      return fileInfos;
    }
    for (ApiFileInfo fileInfo : response.getFiles()) {
      // Entries whose fingerprint equals the given one are dropped from the list.
      if (fingerprint.equals(fileInfo.getFingerprint())) {
        continue;
      }
      FileInfo fi = new FileInfo(context, fileInfo);
      fileInfos.add(fi);
    }
    Collections.sort(fileInfos, (f1, f2) -> compareByModifiedTime(f1, f2));
    return fileInfos;
  }

  private static int compareByModifiedTime(FileInfo f1, FileInfo f2) {
    return Long.compare(f2.getModifiedTime(), f1.getModifiedTime());
  }
  /**
   * needLarge adds a "thumbnail" prefix, e.g. "a.jpg" becomes "thumbnaila.jpg"; needLarge is also
   * passed on as downloadFromCache.
   */
  public Maybe<String> downloadThumbnail(final Context context, final int chatType, final long chatId, final long fileId, final long accessHash, String fileName, int fileSize, boolean needLarge) {
    if (needLarge && !fileName.startsWith("thumbnail")) {
      fileName = "thumbnail" + fileName;
    }
    // String.replace removes every "thumbnail" in the name, not just the leading one.
    if (!needLarge && fileName.startsWith("thumbnail")) {
      fileName = fileName.replace("thumbnail", "");
    }
    final String finalFileName = fileName;
    // The task starts in doOnSuccess and the wait is chained with flatMap, so both happen only
    // when the caller subscribes.
    return Maybe.just(1).doOnSuccess(integer -> startThumbnailTask(context, chatType, chatId, fileId, accessHash, finalFileName, fileSize, needLarge, integer)).flatMap(integer -> waitForThumbnail(fileId, finalFileName, integer));
  }
  private void startThumbnailTask(Context context, int chatType, long chatId, long fileId, long accessHash, String fileName, int fileSize, boolean needLarge, Integer integer)
      throws Exception {
    startDownloadToPath(context, chatType, chatId, fileId, accessHash, fileName, fileSize, null, needLarge);
  }

  /**
   * Keeps the first terminal result; type 3 or 4 becomes an error, type 2 maps to its file path.
   */
  private MaybeSource waitForThumbnail(long fileId, String fileName, Integer integer) throws Exception {
    return observeFileTask(fileId, fileName).filter(taskResult -> taskResult.getResultType() == 2
        || taskResult.getResultType() == 4
        || taskResult.getResultType() == 3).doOnNext(taskResult -> {
      if (taskResult.getResultType() == 4
          || taskResult.getResultType() == 3) {
        throw new Exception("file stopped or error");
      }
    }).map(taskResult -> ((DownloadResult) taskResult).getFilePath()).firstElement();
  }

  /**
   * Fixes removeFile to false and sends the file to the directory from getFileDirPath.
   */
  private void startDownloadToPath(final Context context, int chatType, long chatId, long fileId, long accessHash, String fileName, int fileSize, String md5, boolean downloadFromCache) {
    downloadToPath(context, chatType, chatId, fileId, accessHash, fileName, fileSize, md5, downloadFromCache, false);
  }


  /**
   * Resolves the app file directory from context, then runs downloadFile with the given flags.
   */
  public void downloadToPath(final Context context, int chatType, long chatId, long fileId, long accessHash, String fileName, int fileSize, String md5, boolean downloadFromCache, boolean removeFile) {
    String filePath = FileHelper2.getFileDirPath(context);
    downloadFile(chatType, chatId, fileName, fileSize, filePath, fileId, accessHash, md5, downloadFromCache, removeFile);
  }

  /**
   * Uses the per-file download directory and enqueues without any pre-delete.
   */
  public void downloadToCacheDir(final Context context, int chatType, long chatId, long fileId, long accessHash, String fileName, int fileSize, String md5) {
    String savePath = FileHelper2.getDownloadDirPath(context, fileName);
    enqueueDownload(chatType, chatId, fileName, fileSize, savePath, fileId, accessHash, md5);
  }

  /**
   * Like downloadThumbnail, but starts through retryDownload with an empty md5 and both flags
   * false.
   */
  public Maybe<String> downloadFileObservable(final Context context, int chatType, long chatId, long fileId, long accessHash, String fileName, int fileSize) {
    String dirPath = FileHelper2.getFileDirPath(context);
    return Maybe.just(1).doOnSuccess(integer -> startDownloadInternal(chatType, chatId, fileName, fileSize, dirPath, fileId, accessHash, integer))
        .flatMap(integer -> waitForFile(fileId, fileName, integer));
  }

  private void startDownloadInternal(int chatType, long chatId, String fileName, int fileSize, String dirPath, long fileId, long accessHash, Integer integer)
      throws Exception {
    // The trailing Integer only carries the Maybe value and is not used.
    retryDownload(chatType, chatId, fileName, fileSize, dirPath, fileId, accessHash, "");
  }

  /**
   * Same terminal filtering as waitForThumbnail: types 3 and 4 error, type 2 yields the path.
   */
  private MaybeSource waitForFile(long fileId, String fileName, Integer integer) throws Exception {
    return observeFileTask(fileId, fileName).filter(taskResult -> taskResult.getResultType() == 2
        || taskResult.getResultType() == 4
        || taskResult.getResultType() == 3).doOnNext(taskResult -> {
      if (taskResult.getResultType() == 4
          || taskResult.getResultType() == 3) {
        throw new Exception("file stopped or error");
      }
    }).map(taskResult -> ((DownloadResult) taskResult).getFilePath()).firstElement();
  }

  /**
   * Builds the avatar file name from a string resource formatted with the fileId, so each fileId
   * maps to one local name.
   */
  public Maybe<String> downloadAvatar(final Context context, AvatarImage avatarImage) {
    // make avatar file name
    long fileId = avatarImage.getFileLocation().getFileId();
    String fileName = context.getString(R.string.avatar_image_name, fileId);
    FileLocation fileLocation = avatarImage.getFileLocation();
    // The task start and the wait run on the scheduler returned by getScheduler, once the caller
    // subscribes.
    return Maybe.just(1)
        .observeOn(getScheduler())
        .doOnSuccess(integer -> startAvatarTask(context, fileLocation, fileName, avatarImage, integer))
        .flatMap(integer -> waitForAvatar(fileLocation, fileName, integer));
  }

  private void startAvatarTask(Context context, FileLocation fileLocation, String fileName, AvatarImage avatarImage, Integer integer)
      throws Exception {
    // removeFile is true with a null md5, so an existing avatar whose size differs is deleted
    // before downloading.
    downloadToPath(context, 0, 0, fileLocation.getFileId(), fileLocation.getAccessHash(), fileName, avatarImage.getFileSize(), null, false, true);
  }

  /**
   * Keys on the FileLocation's fileId with the generated name, matching the key used by
   * startAvatarTask.
   */
  private MaybeSource waitForAvatar(FileLocation fileLocation, String fileName, Integer integer) throws Exception {
    return observeFileTask(fileLocation.getFileId(), fileName).filter(taskResult -> taskResult.getResultType() ==
        2 || taskResult.getResultType() == 4 || taskResult.getResultType() == 3)
        .doOnNext(taskResult -> {
          if (taskResult.getResultType() == 4 || taskResult.getResultType() == 3) {
            throw new Exception("file stopped or error");
          }
        }).map(taskResult -> ((DownloadResult) taskResult).getFilePath()).firstElement();
  }

}
