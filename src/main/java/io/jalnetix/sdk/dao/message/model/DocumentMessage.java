/*
 * Describes a file attached to a message. It holds the server-side identity (file id and access
 * hash), the size, names, MIME type, an optional thumbnail, and at most one photo or voice
 * extension. It also holds local state: the transfer state code, the local path with its
 * fingerprint, and a permanence flag. fromApi builds one from the API form with the state left
 * unknown, and the local fields are filled only through their setters. setFullLocalPath keeps the
 * path and fingerprint together by hashing the file as soon as the path is set.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.dao.utils.HashUtils;
import io.jalnetix.sdk.data.ApiDocumentEx;
import io.jalnetix.sdk.data.ApiDocumentExPhoto;
import io.jalnetix.sdk.data.ApiDocumentExVoice;
import io.jalnetix.sdk.data.ApiDocumentMessage;

import java.io.File;

/**
 * 文件消息
 */
public class DocumentMessage {

    /**
     * 0x10 待上传的文件：上传状态 22~25 都带这一位，下载状态 2~5 不带
     */
    private static final int UP_FILE_STATE_MASK = 0x10;
    /**
     * -1(UNKNOW) 未知
     */
    private static final int FILE_STATE_UNKNOW = -1;

    private long fileId;
    private long accessHash;
    private int fileSize;
    private String name;
    /**
     * 服务器给出的文件名；name 可能被改为本地保存的文件名
     */
    private String originalName;
    private String mimeType;
    private FastThumb thumb;
    private DocumentExPhoto exPhoto;
    private DocumentExVoice exVoice;

    /**
     * Starts at -1. isFileUploadState must test -1 apart from the mask, because -1 has every bit
     * set.
     */
    private int fileState = FILE_STATE_UNKNOW;
    private String fingerPrint;
    private String fullLocalPath;
    // 是否永久保存
    private boolean isPermanent = false;

    public DocumentMessage() {

    }

    public DocumentMessage(long fileId, long accessHash, int fileSize, String name, String
            mimeType, FastThumb thumb, int fileState) {
        this.fileId = fileId;
        this.accessHash = accessHash;
        this.fileSize = fileSize;
        this.name = name;
        // Only this constructor sets originalName, and setName leaves it alone, so it keeps the
        // first name given. The no-arg constructor leaves it null.
        this.originalName = name;
        this.mimeType = mimeType;
        this.thumb = thumb;
        this.fileState = fileState;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public int getFileState() {
        return fileState;
    }

    public boolean isFileUploadState() {
        // Example: 22 is 0x16, and 0x16 & 0x10 == 0x10, so 22 is an upload state. 2 & 0x10 == 0,
        // so 2 is not. -1 & 0x10 also equals 0x10, which is why the unknown state is excluded
        // first.
        return fileState != FILE_STATE_UNKNOW && (fileState & UP_FILE_STATE_MASK) == UP_FILE_STATE_MASK;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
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

    public int getFileSize() {
        return fileSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalName() {
        return originalName;
    }

    public FastThumb getThumb() {
        return thumb;
    }

    public DocumentExPhoto getExPhoto() {
        return exPhoto;
    }

    public DocumentExVoice getExVoice() {
        return exVoice;
    }

    public String getFullLocalPath() {
        return fullLocalPath;
    }

    /**
     * The fingerprint is the MD5 of the file at the new path, as FileHelper2.isFileMatching
     * compares it.
     */
    public void setFullLocalPath(String fullLocalPath) {
        this.fullLocalPath = fullLocalPath;
        // The hash is taken from the field just assigned and reads the whole file on every call. A
        // null path makes new File throw after fullLocalPath has already been set.
        setFingerPrint(HashUtils.getFileMD5(new File(this.fullLocalPath)));
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    public void setPermanent(boolean permanent) {
        isPermanent = permanent;
    }

    /**
     * Returns null for null input. The file state is always unknown after conversion.
     */
    public static DocumentMessage fromApi(ApiDocumentMessage apiDocumentMessage) {
        if (apiDocumentMessage == null) {
            return null;
        }
        DocumentMessage documentMessage = new DocumentMessage(apiDocumentMessage.getFileId(),
                apiDocumentMessage.getAccessHash(), apiDocumentMessage.getFileSize(),
                apiDocumentMessage.getName(), apiDocumentMessage.getMimeType(),
                FastThumb.fromApi(apiDocumentMessage.getThumb()), FILE_STATE_UNKNOW);

        ApiDocumentEx ext = apiDocumentMessage.getExt();
        // instanceof is false for null, so a missing extension, or any other extension type,
        // leaves both exPhoto and exVoice null.
        if (ext instanceof ApiDocumentExPhoto) {
            documentMessage.exPhoto = DocumentExPhoto.fromApi((ApiDocumentExPhoto) ext);
        } else if (ext instanceof ApiDocumentExVoice) {
            documentMessage.exVoice = DocumentExVoice.fromApi((ApiDocumentExVoice) ext);
        }
        return documentMessage;
    }
}
