/*
 * Queue entry pairing an UploadTask with a new UploadController built for it; FileTransferManager
 * creates one per enqueue.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import android.content.Context;

import com.draranex.task.core.CacheEntry;
import io.jalnetix.sdk.core.CoreClient;

public class UploadJob extends CacheEntry<UploadTask> {

    public UploadJob(Context context, CoreClient coreClient, UploadTask config) {
        super(config, new UploadController(context, coreClient, config));
    }

}
