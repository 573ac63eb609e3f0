/*
 * Implements RecentFileLoader with six pipelines built the same way, one per file category. Each
 * load method runs a static MediaFileManager query through Task.callInBackground on a Bolts
 * background thread. It then chains continueWith on Task.UI_THREAD_EXECUTOR, so the matching
 * deliver helper calls the LoadCallback on the main thread with the caller's taskId. Nothing
 * orders one call's result against another's; the taskId is what lets callers tell them apart.
 */
package io.jalnetix.chat.filesource.local;

import bolts.Task;

import io.jalnetix.chat.filesource.LoadCallback;
import io.jalnetix.chat.filesource.RecentFileLoader;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.util.MediaFileManager;

import java.util.List;

/**
 * 本地获取资源文件
 */
public class LocalRecentFileLoader implements RecentFileLoader {

    @Override
    public void loadVideos(int taskId, LoadCallback<List<RecentFileItem>> callback) {
        // continueWith runs for faulted tasks too, so a query that throws still reaches the
        // callback, as onError.
        Task.callInBackground(LocalRecentFileLoader::videoList).continueWith(task -> deliverVideoResult(callback, taskId, task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The raw List return flows through the raw Task to onSuccess unchecked, and element types are
     * not verified here.
     */
    private static List videoList() throws Exception {
        return MediaFileManager.getVideoList();
    }

    /**
     * If isFaulted() is true, the error goes to onError; otherwise the result goes to onSuccess. Exactly
     * one is called, with taskId forwarded unchanged. Raw types make the result an unchecked List,
     * and exceptions thrown by the callback are not caught here.
     */
    private static Void deliverVideoResult(LoadCallback callback, int taskId, Task task) throws Exception {
        if (task.isFaulted()) {
            callback.onError(taskId,task.getError());
        } else {
            callback.onSuccess(taskId,task.getResult());
        }
        return null;
    }

    @Override
    public void loadMusic(int taskId, LoadCallback<List<RecentFileItem>> callback) {
        // Same pipeline as loadVideos, querying getMusicList.
        Task.callInBackground(LocalRecentFileLoader::musicList).continueWith(task -> deliverMusicResult(callback, taskId, task), Task.UI_THREAD_EXECUTOR);
    }

    private static List musicList() throws Exception {
        return MediaFileManager.getMusicList();
    }

    /**
     * Same dispatch as deliverVideoResult. An exception thrown by the callback faults the
     * continuation's task, which the load method discards.
     */
    private static Void deliverMusicResult(LoadCallback callback, int taskId, Task task) throws Exception{
        if (task.isFaulted()) {
            callback.onError(taskId,task.getError());
        } else {
            callback.onSuccess(taskId,task.getResult());
        }
        return null;
    }

    @Override
    public void loadCodeFiles(int taskId, LoadCallback<List<RecentFileItem>> callback) {
        // Same pipeline, querying getMediaCodeFile.
        Task.callInBackground(LocalRecentFileLoader::codeFileList).continueWith(task -> deliverCodeFileResult(callback, taskId, task), Task.UI_THREAD_EXECUTOR);
    }

    private static List codeFileList() throws Exception {
        return MediaFileManager.getMediaCodeFile();
    }

    private static Void deliverCodeFileResult(LoadCallback callback, int taskId, Task task) throws Exception{
        // Only exceptions count as faulted, so a query that returns null still goes to onSuccess
        // with null.
        if (task.isFaulted()) {
            callback.onError(taskId,task.getError());
        } else {
            callback.onSuccess(taskId,task.getResult());
        }
        return null;
    }

    @Override
    public void loadPictures(int taskId, LoadCallback<List<RecentFileItem>> callback) {
        // Uses the same query as LocalPhotoLoader.loadPictures, but reports through LoadCallback
        // with a taskId.
        Task.callInBackground(LocalRecentFileLoader::pictureList).continueWith(task -> deliverPictureResult(callback, taskId, task), Task.UI_THREAD_EXECUTOR);
    }

    private static List pictureList() throws Exception {
        return MediaFileManager.getMediaPicture();
    }

    private static Void deliverPictureResult(LoadCallback callback, int taskId, Task task) throws Exception{
        if (task.isFaulted()) {
            callback.onError(taskId,task.getError());
        } else {
            callback.onSuccess(taskId,task.getResult());
        }
        return null;
    }

    @Override
    public void loadDocuments(int taskId, LoadCallback<List<RecentFileItem>> callback) {
        // Same pipeline, querying getOfficeDocument.
        Task.callInBackground(LocalRecentFileLoader::documentList).continueWith(task -> deliverDocumentResult(callback, taskId, task), Task.UI_THREAD_EXECUTOR);
    }

    private static List documentList() throws Exception {
        return MediaFileManager.getOfficeDocument();
    }

    /**
     * The null return only completes the continuation task, and nothing here reads its value.
     */
    private static Void deliverDocumentResult(LoadCallback callback, int taskId, Task task) throws Exception{
        if (task.isFaulted()) {
            callback.onError(taskId,task.getError());
        } else {
            callback.onSuccess(taskId,task.getResult());
        }
        return null;
    }

    @Override
    public void loadOtherFiles(int taskId, LoadCallback<List<RecentFileItem>> callback) {
        // Same pipeline, querying getOtherFile.
        Task.callInBackground(LocalRecentFileLoader::otherFileList).continueWith(task -> deliverOtherFileResult(callback, taskId, task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * callInBackground turns any exception thrown here into the task's error, which then reaches
     * onError.
     */
    private static List otherFileList() throws Exception {
        return MediaFileManager.getOtherFile();
    }

    private static Void deliverOtherFileResult(LoadCallback callback, int taskId, Task task) throws Exception{
        if (task.isFaulted()) {
            callback.onError(taskId,task.getError());
        } else {
            callback.onSuccess(taskId,task.getResult());
        }
        return null;
    }

}
