/*
 * Identifies a stored file by id and access hash and converts it to and from ApiFileLocation.
 * fileState exists only locally: neither toApi nor fromApi carries it, so a location read from the
 * API starts at 0 and a state set here is dropped on conversion.
 */
package io.jalnetix.sdk.dao.file;

import io.jalnetix.sdk.data.ApiFileLocation;

/**
 *          文件所在位置
 */
public class FileLocation {

    private long fileId;
    private long accessHash;
    /**
     * 文件的上传/下载状态，取值同 DocumentMessage 的文件状态
     */
    private int fileState;

    public FileLocation() {

    }

    /**
     * fileState is left at its default of 0.
     */
    public FileLocation(long fileId, long accessHash) {
        this.fileId = fileId;
        this.accessHash = accessHash;
    }

    public FileLocation(long fileId, long accessHash, int fileState) {
        this.fileId = fileId;
        this.accessHash = accessHash;
        this.fileState = fileState;
    }

    public long getFileId() {
        return fileId;
    }

    public long getAccessHash() {
        return accessHash;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public ApiFileLocation toApi(){
        return new ApiFileLocation(
                getFileId(),
                getAccessHash());
    }

    /**
     * A null input gives a null result.
     */
    public static FileLocation fromApi(ApiFileLocation apiLocation){
        if(apiLocation == null){
            return null;
        }
        return new FileLocation(
                apiLocation.getFileId(),
                apiLocation.getAccessHash());
    }
}
