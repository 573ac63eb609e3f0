/*
 * Cache entry that pairs a download config with a DownloadFlow built from that same config,
 * context and RPC client.
 */
package io.jalnetix.sdk.api.biz.file.download;

import android.content.Context;

import com.draranex.task.core.CacheEntry;
import io.jalnetix.sdk.core.CoreClient;

public class DownloadTaskRunner extends CacheEntry<FileDownloadTask> {


    public DownloadTaskRunner(Context context, CoreClient rpcClient, FileDownloadTask config) {
        super(config, new DownloadFlow(context, rpcClient, config));
    }

}
