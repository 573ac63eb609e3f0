/*
 * Task result for a finished download. It adds the merged file's name and full path to what
 * TaskResult holds; FileMerger builds it through create when a merge succeeds.
 */
package io.jalnetix.sdk.api.biz.file.download;

import com.draranex.task.core.TaskResult;

public class DownloadResult extends TaskResult {

    private String fileName;
    private String filePath;

    public DownloadResult(String identity, long costTime, String fileName, String filePath) {
        super(identity, costTime);
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public static DownloadResult create(String identity, long costTime, String fileName, String filePath) {
        return new DownloadResult(identity, costTime, fileName, filePath);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
