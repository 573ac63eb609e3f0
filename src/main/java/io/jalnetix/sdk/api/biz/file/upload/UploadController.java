/*
 * Wires preparation, part uploads and the final commit for one UploadTask into a TaskRunner, and
 * on a FileExpireException clears the stored upload key.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import android.content.Context;

import io.jalnetix.sdk.api.biz.file.FileExpireException;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskRunner;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;

public class UploadController extends TaskRunner<UploadTask, UploadPart> {

    public UploadController(Context context, CoreClient coreClient, UploadTask config) {
        super(new UploadPreparer(context, coreClient),
                new UploadPartCenter(context, coreClient, config),
                new UploadCommitter(context, coreClient),
                config);
    }


    @Override
    public void onFailure(UploadTask config, Throwable throwable) {
        // The base handling always runs first; the key clearing below is extra.
        super.onFailure(config, throwable);
        if (!(throwable instanceof FileExpireException)) {
            return;
        }
        // Clearing the key makes UploadPreparer.hasUploadKey reject the record on the next run, so
        // a fresh key is requested; other failures keep the key for reuse.
        String identity = config.getIdentityKey().getKey();
        FileTaskDBManager dbManager = FileTaskDBManager.Companion.getInstance();
        dbManager.clearUploadKeyByIdentity(identity);
    }
}
