/*
 * Uploads one block of a file for the part-by-part upload. For a given UploadPart it reads that
 * block's bytes from disk, asks the server for a part URL using the task's upload key, sends the
 * bytes to that URL and emits an UploadPartResult keyed by the part. Local read errors end the
 * Maybe with StopFileTaskException carrying the part index; a response without a URL makes it
 * complete empty.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import com.draranex.task.core.CacheKey;
import io.jalnetix.sdk.api.biz.file.StopFileTaskException;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskProvider;
import io.jalnetix.sdk.api.common.util.HttpFileClient;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.data.rpc.RequestGetFileUploadPartUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUploadPartUrl;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PartUploadTask extends TaskProvider<UploadTask, UploadPart> {

    private CoreClient client;

    public PartUploadTask(UploadTask config, CoreClient client) {
        super(config);
        this.client = client;
    }

    @Override
    public Maybe<UploadPartResult> createSource(UploadPart taskKey) {
        // The part's own CacheKey becomes the result key, which UploadPartCenter.isTaskValid
        // parses back into the index.
        return uploadPart(config, taskKey.getKey(), taskKey);
    }

    private Maybe<UploadPartResult> uploadPart(UploadTask config, CacheKey taskKey, UploadPart part) {
        String path = config.getFullPath();
        // The upload key that UploadPreparer stored on the task; it must be set before parts run.
        byte[] preparedKey = config.getContent();
        String fileName = config.getFileName();

        long offset = part.getOffset();
        int index = part.getIndex();
        int blockSize = config.getBlockSize();

        int realBlockSize = blockSize;
        long fileSize = config.getLength();
        // The last block may be shorter. Example: file size 10, block size 4, index 2 gives 12 >
        // 10, so realBlockSize becomes 10 - 8 = 2 bytes.
        if ((index + 1L) * blockSize > fileSize) {
            realBlockSize = (int) (fileSize - (long) blockSize * index);
        }

        byte[] partContent = new byte[realBlockSize];

        // The file is read before any network call, so a missing file fails the part without
        // requesting a URL.
        try (FileInputStream inputStream = new FileInputStream(new File(path))) {
            inputStream.skip(offset);
            inputStream.read(partContent);
        } catch (FileNotFoundException e1) {
            Logger2.error("multi_work_UploadPartTaskDetail", index + " loadPart error1: " + e1.getMessage());
            return Maybe.error(new StopFileTaskException(e1, index));
        } catch (IOException e2) {
            Logger2.error("multi_work_UploadPartTaskDetail", index + " loadPart error2: " + e2.getMessage());
            return Maybe.error(new StopFileTaskException(e2, index));
        }
        // The request sends the full block size, not the possibly shorter realBlockSize.
        return this.client.request(new RequestGetFileUploadPartUrl(index, blockSize, preparedKey))
                .filter(PartUploadTask::isValidUrl)
                .flatMapSingleElement(part1 -> putPartToUrl(fileName, partContent, part1))
                .flatMap(uploadedKey -> createResult(taskKey, path, uploadedKey));
    }

    private static boolean isValidUrl(ResponseGetFileUploadPartUrl part) throws Exception {
        return (part != null) && (part.getUrl() != null);
    }

    /**
     * flatMapSingleElement expects a Single, so the HTTP upload's outcome becomes this part's
     * outcome.
     */
    private static io.reactivex.SingleSource<String> putPartToUrl(String name, byte[] partContent, ResponseGetFileUploadPartUrl part) throws Exception {
        // doOnError only observes the failure; the error still ends the part's Maybe.
        return new HttpFileClient().uploadPart(name, part.getUrl(), partContent).doOnError(f -> {
            PartUploadTask.handleError(f);
        });
    }

    /**
     * The result pairs the part key with the file path; the string returned by the upload is not
     * kept.
     */
    private static MaybeSource<UploadPartResult> createResult(CacheKey taskKey, String path, String uploadedKey) throws Exception {
        return Maybe.just(new UploadPartResult(taskKey, path));
    }

    private static void handleError(Throwable throwable) throws Exception {

    }
}
