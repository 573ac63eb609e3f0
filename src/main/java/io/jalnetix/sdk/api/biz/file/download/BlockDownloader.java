/*
 * Downloads one block of a file over HTTP and writes it to its own local file. createSource hands
 * each BlockTask to downloadBlock. downloadBlock reads the URL and block size from the shared
 * FileDownloadTask and requests the byte range that starts at the block's offset. It then writes
 * the bytes to the block's path and emits a BlockDownloadRequest carrying the block key and that
 * path. Network failures and write failures both reach the error path, where they are logged with
 * the block index.
 */
package io.jalnetix.sdk.api.biz.file.download;

import com.draranex.task.core.CacheKey;
import com.draranex.task.core.Logger2;
import io.jalnetix.sdk.api.biz.file.StopFileTaskException;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskProvider;
import io.jalnetix.sdk.api.common.util.HttpFileClient;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BlockDownloader extends TaskProvider<FileDownloadTask, BlockTask> {

    public BlockDownloader(FileDownloadTask config) {
        super(config);
    }

    @Override
    public Maybe<BlockDownloadRequest> createSource(BlockTask target) {
        return downloadBlock(this.config, target.getKey(), target);
    }

    private static Maybe<BlockDownloadRequest> downloadBlock(FileDownloadTask config, CacheKey blockKey, BlockTask blockTask) {
        int offset = blockTask.getOffset();
        int currentBlock = blockTask.getIndex();
        int size = config.getBlockSize();
        // Clamps the last block so that it ends at config.getId(). For example, with block size
        // 1000, getId() 2500 and index 2: 3000 exceeds 2500, so size becomes 2500 - 2000 = 500.
        // Earlier blocks keep the full block size.
        if ((currentBlock + 1) * size > config.getId()) {
            size = (int) (config.getId() - (long)(currentBlock) * size);
        }
        String blockFileName = blockTask.getFileName();
        // getUploadedBytes is overridden in FileDownloadTask to return its file id. Here it only
        // feeds the log line below.
        long fileId = config.getUploadedBytes();
        String fileUrl = config.getFileUrl();
        Logger2.getInstance().info("multi_work_DownloadPartTaskDetail", blockFileName);

        HttpFileClient client = new HttpFileClient();
        Logger2.getInstance().info("multi_work_DownloadPartTaskDetail", fileId + " offset:" + offset + " size:" + size);

        // The stages run in order on the range response: the bytes are written to disk, the
        // response is mapped to true, any error is logged, and the block key and path are wrapped
        // as the result. An exception thrown while writing becomes an error signal, so that block
        // emits no result.
        return client.downloadRange(fileUrl, offset, size).doOnSuccess((io.reactivex.functions.Consumer<byte[]>) bytes -> {
            writeBlockFile(blockFileName, currentBlock, bytes);
        }).map(bytes -> {
            return toSuccess(bytes);
        }).doOnError((io.reactivex.functions.Consumer<Throwable>) error -> {
            logBlockError(currentBlock, error);
        }).flatMapMaybe((io.reactivex.functions.Function<Boolean, MaybeSource<? extends BlockDownloadRequest>>) success -> {
            return completeBlock(blockKey, blockFileName, success);
        });

    }

    /**
     * Creates or overwrites the block file with the whole byte array. A failure to open the file,
     * or to close it, is rethrown as StopFileTaskException tagged with the block index.
     */
    private static void writeBlockFile(String blockFileName, int currentBlock, byte[] bytes) throws Exception {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(blockFileName);
            outputStream.write(bytes);
        } catch (FileNotFoundException ex) {
            Logger2.getInstance().debug("multi_work_DownloadPartTaskDetail", "downloadBlockFile error，ex = " + ex.getMessage());
            throw new StopFileTaskException(ex, currentBlock);
        }
        try {
            outputStream.close();
        } catch (IOException ex) {
            throw new StopFileTaskException(ex, currentBlock);
        }
    }

    /**
     * Yields true for every response that reaches this stage, whatever the bytes contain.
     */
    private static Boolean toSuccess(byte[] bytes) throws Exception {
        return true;
    }

    private static void logBlockError(int currentBlock, Throwable error) throws Exception {
        Logger2.getInstance().info("multi_work_DownloadPartTaskDetail", " currentBlock" + currentBlock + " error" + error.getMessage());
    }

    /**
     * Builds the result from the block key and path alone; the success flag does not change it.
     */
    private static MaybeSource completeBlock(CacheKey blockKey, String blockFileName, Boolean success) throws Exception {
        return Maybe.just(new BlockDownloadRequest(blockKey, blockFileName));
    }


}
