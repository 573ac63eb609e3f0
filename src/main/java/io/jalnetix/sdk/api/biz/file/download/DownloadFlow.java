/*
 * Runs a download through a TaskRunner built from a URL loader, a block allocator and a block
 * merger, all sharing one FileDownloadTask.
 */
package io.jalnetix.sdk.api.biz.file.download;

import android.content.Context;

import io.jalnetix.sdk.api.biz.file.FileExpireException;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskRunner;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;

public class DownloadFlow extends TaskRunner<FileDownloadTask, BlockTask> {
    public DownloadFlow(Context context, CoreClient rpcClient, FileDownloadTask config) {
        super(new FileUrlLoader(rpcClient), new PartDownloadAllocator(context, config), new FileMerger(), config);
    }


    @Override
    public void onFailure(FileDownloadTask config, Throwable throwable) {
        super.onFailure(config, throwable);
        // Only an expired-file error clears the stored URL for this identity. Other failures keep
        // it, so FileUrlLoader's stored-entity check can reuse it on the next attempt.
        if (!(throwable instanceof FileExpireException)) {
            return;
        }
        //如果过期，则清除urlCache
        String tag = config.getKey().getKey();
        FileTaskDBManager.Companion.getInstance().clearUrlByIdentity(tag);
    }
}
