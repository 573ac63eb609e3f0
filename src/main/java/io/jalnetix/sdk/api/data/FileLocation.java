/*
 * Holds a file's id and access hash as a plain mutable value and converts it to and from the API
 * form ApiFileLocation, copying both fields in each direction.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.data.ApiFileLocation;

/**
 *          文件所在位置
 */
public class FileLocation {

    private long fileId;
    private long accessHash;

    public FileLocation() {

    }

    public FileLocation(long fileId, long accessHash) {
        this.fileId = fileId;
        this.accessHash = accessHash;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getAccessHash() {
        return accessHash;
    }

    public void setAccessHash(long accessHash) {
        this.accessHash = accessHash;
    }

    public ApiFileLocation toApi(){
        return new ApiFileLocation(
                getFileId(),
                getAccessHash());
    }

    /**
     * A null input gives a null result rather than an empty location, so callers must check what
     * comes back.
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
