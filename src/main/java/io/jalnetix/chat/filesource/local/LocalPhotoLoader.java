/*
 * Implements PhotoLoader by running a MediaFileManager query on a Bolts background thread and
 * passing the outcome to the caller's Callback on the UI thread. In both methods, continueWith
 * with Task.UI_THREAD_EXECUTOR runs a raw Continuation whose then forwards to handleResult.
 * handleResult calls onError for a faulted task and onSuccess otherwise.
 */
package io.jalnetix.chat.filesource.local;

import bolts.Continuation;
import bolts.Task;

import io.jalnetix.chat.filesource.Callback;
import io.jalnetix.chat.filesource.PhotoLoader;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.util.MediaFileManager;

import java.util.List;

/**
 * 本地获取图片
 */
public class LocalPhotoLoader implements PhotoLoader {
    @Override
    public void loadPictures(Callback<List<RecentFileItem>> callback) {
        // The callback runs on the main thread, so it may update views, while the query itself
        // runs off that thread.
        Task.callInBackground(MediaFileManager::getMediaPicture).continueWith(new Continuation() {
            public Void handleResult(Task<List<RecentFileItem>> task) throws Exception {
                // If isFaulted() is true, only onError runs; otherwise only onSuccess runs. Callback
                // exceptions are not caught here.
                if (task.isFaulted()) {
                    Exception e = task.getError();
                    callback.onError(e);
                } else {
                    callback.onSuccess(task.getResult());
                }
                return null;

            }

            // The Continuation is raw, so then receives an untyped Task and hands it to
            // handleResult through an unchecked conversion.
            @Override
            public Object then(Task task) throws Exception {
                return handleResult(task);
            }
        },Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void loadRecentPhotos(Callback<List<RecentFileItem>> callback) {
        Task.callInBackground(MediaFileManager::getRecentPhoto).continueWith(new Continuation() {
            public Void handleResult(Task<List<RecentFileItem>> task) throws Exception {
                if (task.isFaulted()) {
                    Exception e = task.getError();
                    callback.onError(e);
                } else {
                    callback.onSuccess(task.getResult());
                }
                return null;

            }

            @Override
            public Object then(Task task) throws Exception {
                return handleResult(task);
            }
        },Task.UI_THREAD_EXECUTOR);
    }
}
