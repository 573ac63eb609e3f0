/*
 * A plain mutable bean pairing an uploaded file's numeric id with its full path and fingerprint
 * string. The shared NULL instance starts with id 0 and null strings, and its setters can change
 * it for every holder.
 */
package io.jalnetix.sdk.dao.file.model;

/**
 * 已上传文件的记录，存在 file_uploaded_table 表中。
 */
public class FileUploadedRecord {

    /**
     * Shared placeholder for "no record"; callers compare against it by identity.
     */
    public static final FileUploadedRecord NULL = new FileUploadedRecord();

    private long fileId;
    private String fileFullPath;
    private String fingerPrint;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public void setFileFullPath(String fileFullPath) {
        this.fileFullPath = fileFullPath;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }
}
