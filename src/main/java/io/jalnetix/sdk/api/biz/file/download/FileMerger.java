/*
 * Joins a finished download's block files into the target file. It reads the block-file names
 * stored for the task's identity and drops duplicates. If any listed file is gone, it removes
 * those names from the database and fails with BlockMissingException, so the allocator no longer
 * treats those blocks as done. Otherwise it sorts the names, copies the blocks in that order into
 * a temp file, and renames it to a unique name in the target directory. It then deletes the blocks
 * and the task's row. The work runs when load is called rather than on subscription, and copy
 * failures come back as an exception result, not an Rx error.
 */
package io.jalnetix.sdk.api.biz.file.download;

import android.text.TextUtils;

import com.draranex.task.core.TaskResult;
import io.jalnetix.sdk.api.biz.file.base.BlockMissingException;
import io.jalnetix.sdk.api.biz.file.base.NoMergePartFileException;
import io.jalnetix.sdk.api.biz.file.block.BlockFileNames;
import io.jalnetix.sdk.api.biz.file.transfer.task.TaskLoader;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.file.db.FileTaskDBManager;
import io.reactivex.Maybe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileMerger implements TaskLoader<FileDownloadTask> {

    @Override
    public Maybe<TaskResult> load(FileDownloadTask target) {
        return mergeBlockFiles(target);
    }

    private Maybe<TaskResult> mergeBlockFiles(FileDownloadTask target) {
        TaskResult result = null;
        // getUploadedBytes returns the file id here; it only labels log lines.
        long fileId = target.getUploadedBytes();
        String identity = target.getKeyString();
        String targetPath = target.getTargetPath();
        Logger2.info("multi_work_DownloadPostDeal", fileId + " all success ");
        // An empty stored list means no block was ever recorded, so there is nothing to merge.
        List<String> blockFileNameList = FileTaskDBManager.Companion.getInstance().queryFileTaskEntityByIdentity(target.getKeyString()).getBlockFileNameList();
        if (blockFileNameList.size() == 0) {
            result = DownloadResult.ofException(identity, new NoMergePartFileException());
            return Maybe.just(result);
        }

        // Keeps the first occurrence of each name in order, e.g. [a, b, a] becomes [a, b].
        List<String> distinctBlockFileNameList = new ArrayList<>();
        for (String newBlockFileName : blockFileNameList) {
            if (!distinctBlockFileNameList.contains(newBlockFileName)) {
                distinctBlockFileNameList.add(newBlockFileName);
            }
        }

        File[] files = new File[distinctBlockFileNameList.size()];
        List<String> existBlockFile = new ArrayList<>();

        for (int i = 0; i < distinctBlockFileNameList.size(); i++) {
            files[i] = new File(distinctBlockFileNameList.get(i));

            // existBlockFile collects every name that is empty, missing on disk, or not a regular
            // file.
            if (TextUtils.isEmpty(distinctBlockFileNameList.get(i)) || !files[i].exists() || !files[i].isFile()) {
                existBlockFile.add(distinctBlockFileNameList.get(i));
            }
        }

        // Removing the name from the stored list is what lets findFreeBlock, which reads the same
        // list, offer that block for download again.
        for (String f : existBlockFile) {
            FileTaskDBManager.Companion.getInstance().deleteBlockFileNameByIdentity(target.getKeyString(), f);
        }

        // The failure is returned only after the database cleanup above, so a retry starts from
        // the corrected list.
        if (existBlockFile.size() > 0) {
            result = DownloadResult.ofException(identity, new BlockMissingException());
            return Maybe.just(result);

        }

        // The concatenation below follows this order, so block order in the output depends
        // entirely on BlockFileNames' sort.
        BlockFileNames.sortBlockFileNames(distinctBlockFileNameList);

        //重新整理一遍file
        for (int i = 0; i < distinctBlockFileNameList.size(); i++) {
            files[i] = new File(distinctBlockFileNameList.get(i));
        }

        try {
            File resultFile = null;
            File resultTmpFile = null;

            int pos = targetPath.lastIndexOf("/");
            // Locks on one shared class object, so two merges cannot pick the same unique name
            // before either has created its file.
            synchronized (DownloadFlow.class) {
                String resultTmpPath = targetPath + "temp";
                String fileName;
                if (pos > -1) {
                    String path = targetPath.substring(0, pos);
                    // Both the temp file and the final file use the name returned for that
                    // directory. For example, target /sdcard/dl/b.bin writes to <name>temp and
                    // then renames it to <name> under /sdcard/dl.
                    fileName = FileHelper2.getUniqueFileName(path, targetPath.substring(pos + 1));
                    resultTmpFile = new File(path, fileName + "temp");
                    resultFile = new File(path, fileName);
                } else {
                    resultTmpFile = new File(resultTmpPath);
                    resultFile = new File(targetPath);
                    fileName = targetPath;
                }

                // Opening the stream creates or truncates the temp file, so leftovers from an
                // earlier failed merge are overwritten.
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(resultTmpFile));

                // Copies each block through a 1 KB buffer. read returns -1 at the end of a block,
                // which ends that block's loop.
                byte[] buf = new byte[1024];
                int len;
                for (int i = 0; i < distinctBlockFileNameList.size(); i++) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(files[i]));
                    while ((len = bufferedInputStream.read(buf)) > 0) {
                        bufferedOutputStream.write(buf, 0, len);
                    }
                    bufferedInputStream.close();
                }
                bufferedOutputStream.close();
                // A failed rename raises IOException, which the handlers below turn into an
                // exception result. The block files and database row are still present at that
                // point.
                if (!resultTmpFile.renameTo(resultFile)) {
                    throw new IOException("rename failed: " + resultTmpFile + " -> " + resultFile);
                }
                // Blocks are deleted only after the rename succeeds, so any earlier failure leaves
                // them in place for another merge attempt.
                for (int i = 0; i < distinctBlockFileNameList.size(); i++) {
                    files[i].delete();
                }

                FileTaskDBManager.Companion.getInstance().deleteFileTaskEntityByIdentity(target.getKeyString());
                // The result reports the name actually chosen, which may differ from the requested
                // file name.
                result = DownloadResult.create(identity, 10, fileName, resultFile.getPath());
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = DownloadResult.ofException(identity, e);
            Logger2.info("multi_work_DownloadPostDeal", fileId + " FileNotFoundException " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            result = DownloadResult.ofException(identity, e);
            Logger2.info("multi_work_DownloadPostDeal", fileId + " IOException " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            result = DownloadResult.ofException(identity, e);
            Logger2.info("multi_work_DownloadPostDeal", fileId + " Exception " + e.getMessage());
        }
        return Maybe.just(result);
    }
}
