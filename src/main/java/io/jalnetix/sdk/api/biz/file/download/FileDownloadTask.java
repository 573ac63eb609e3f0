/*
 * Describes one download: file name, block size, destination directory, file id, access hash and
 * the server refresh flag. Its identity is built from the file id and name, and FileUrlLoader
 * stores the URL here for BlockDownloader.
 */
package io.jalnetix.sdk.api.biz.file.download;

import com.draranex.task.core.CacheKey;
import io.jalnetix.sdk.api.biz.file.transfer.task.UploadTask;

/**
 * 下载任务描述
 */
public class FileDownloadTask extends UploadTask {
    private String filePath;
    private long fileId;
    private String fileUrl;
    private long accessHash;
    private boolean refreshUrl;

    public FileDownloadTask(String fileName, long blockSizeInBytes, String filePath, long fileId, long accessHash, boolean refreshUrl) {
        super(buildIdentity(fileId, fileName), fileName, blockSizeInBytes);
        this.filePath = filePath;
        //文件路径
        this.fileId = fileId;
        this.accessHash = accessHash;
        this.refreshUrl = refreshUrl;
    }

    /**
     * Keeps only the last segment of the file name, e.g. directory /sdcard/dl with name a/b.bin
     * gives /sdcard/dl/b.bin.
     */
    public String getTargetPath() {
        return filePath + "/" + toEntryName(getFileName());
    }

    private static String toEntryName(String name) {
        if (name == null) {
            return null;
        }
        String entry = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // A bare . or .. becomes _ or __, so the segment cannot name the current or parent
        // directory.
        if (entry.equals(".") || entry.equals("..")) {
            return entry.replace('.', '_');
        }
        return entry;
    }

    /**
     * The inherited uploaded-bytes getter and setter read and write fileId.
     */
    @Override
    public long getUploadedBytes() {
        return fileId;
    }

    @Override
    public void setUploadedBytes(long uploadedBytes) {
        fileId = uploadedBytes;
    }

    public void setFileUrl(String url) {
        fileUrl = url;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returns accessHash. FileUrlLoader passes it, with fileId, to the server request.
     */
    @Override
    public long getFileSize() {
        return accessHash;
    }

    public boolean isRefreshUrl() {
        return refreshUrl;
    }

    /**
     * For example, file id 42 and name b.bin give the key 42_b.bin.
     */
    public static CacheKey buildIdentity(long fileId, String filePath) {
        return new CacheKey(fileId + "_" + filePath);
    }
}
