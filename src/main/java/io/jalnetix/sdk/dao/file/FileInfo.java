/*
 * Builds one server file entry from ApiFileInfo and, at construction, checks the local download
 * directory through FileHelper to set its initial state. After that, only fileName and fileState
 * can change, and neither change triggers a recheck.
 */
package io.jalnetix.sdk.dao.file;

import android.content.Context;

import io.jalnetix.sdk.dao.utils.FileHelper;
import io.jalnetix.sdk.data.ApiFileInfo;

/**
 * 共同体文件列表中的一个文件。fileState 为 3 时文件已下载到本地下载目录，-1 时不在本地；
 * 列表在下载时把它改为 1（下载中）或 2（已取消）。
 */
public class FileInfo {
    private FileLocation fileLocation;
    private String fileName;
    private int fileSize;
    private long modifiedTime;
    private int owner;
    private String fingerPrint;
    private int fileState;

    /**
     * The state comes from the download directory: 3 when a file of this name and size is there,
     * otherwise -1.
     */
    public FileInfo(Context context, ApiFileInfo apiFileInfo) {
        // fileLocation stays null when the API gives no location.
        this.fileLocation = FileLocation.fromApi(apiFileInfo.getFileLocation());
        this.fileName = apiFileInfo.getFileName();
        this.fileSize = apiFileInfo.getFileSize();
        // A null modified time becomes 0 instead of failing when the boxed value is unboxed.
        this.modifiedTime = apiFileInfo.getModifiedTime() == null ? 0 : apiFileInfo.getModifiedTime();
        this.owner = apiFileInfo.getOwner();
        this.fingerPrint = apiFileInfo.getFingerprint();
        // The check uses the fileName and fileSize assigned just above, so those assignments must
        // come first.
        this.fileState = FileHelper.isDocumentFileExist(context, fileName, fileSize) ? 3 : -1;
    }

    public FileLocation getFileLocation() {
        return fileLocation;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Renaming does not recompute fileState; the state still reflects the old name until
     * setFileState is called.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public int getOwner() {
        return owner;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }
}
