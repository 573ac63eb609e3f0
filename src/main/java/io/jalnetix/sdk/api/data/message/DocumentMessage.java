/*
 * Holds a document attached to a message: server file id, access hash, size, name, MIME type and
 * thumbnail. It also holds typed extensions (photo, video, voice, animation, animated video), of
 * which fromApi fills at most one, plus local transfer data. fromApi builds it from an
 * ApiDocumentMessage with fileState FILE_STATE_UNKNOW and picks the extension by the runtime class
 * of the API ext. fileState holds either an upload state (22 to 25) or a download state (2 to 5),
 * and isFileUploadState tells them apart by bit 0x10. fingerPrint is recomputed whenever
 * setFullLocalPath runs.
 */
package io.jalnetix.sdk.api.data.message;

import io.jalnetix.sdk.api.common.util.f;
import io.jalnetix.sdk.data.ApiDocumentEx;
import io.jalnetix.sdk.data.ApiDocumentExAnimation;
import io.jalnetix.sdk.data.ApiDocumentExAnimationVid;
import io.jalnetix.sdk.data.ApiDocumentExPhoto;
import io.jalnetix.sdk.data.ApiDocumentExVideo;
import io.jalnetix.sdk.data.ApiDocumentExVoice;
import io.jalnetix.sdk.data.ApiDocumentMessage;

import java.io.File;

public class DocumentMessage {

    /**
     * 0x10 待上传的文件
     */
    private static final int UP_FILE_STATE_MASK = 0x10;
    /**
     * 22(UP_FILE_STATE_PROCESSING) 上传中
     */
    public static final int UP_FILE_STATE_PROCESSING = 22;
    /**
     * 23(UP_FILE_STATE_PAUSE) 暂停
     */
    public static final int UP_FILE_STATE_PAUSE = 23;
    /**
     * 24(UP_FILE_STATE_FINISHED) 已完成
     */
    public static final int UP_FILE_STATE_FINISHED = 24;
    /**
     * 25(UP_FILE_STATE_FAILED) 失败
     */
    public static final int UP_FILE_STATE_FAILED = 25;
    /**
     * -1(UNKNOW) 未知
     */
    public static final int FILE_STATE_UNKNOW = -1;
    /**
     * 2(DOWN_FILE_STATE_PROCESSING) 下载中
     */
    public static final int DOWN_FILE_STATE_PROCESSING = 2;
    /**
     * 3(DOWN_FILE_STATE_PAUSE)
     */
    public static final int DOWN_FILE_STATE_PAUSE = 3;
    /**
     * 4(DOWN_FILE_STATE_FINISHED) 下载完成
     */
    public static final int DOWN_FILE_STATE_FINISHED = 4;
    /**
     * 5(DOWN_FILE_STATE_FAILED) 下载失败
     */
    public static final int DOWN_FILE_STATE_FAILED = 5;

    private long fileId;
    private long accessHash;
    private int fileSize;
    private String name;
    private String mimeType;
    private FastThumb thumb;
    private DocumentExPhoto exPhoto;
    private DocumentExVideo exVideo;
    private DocumentExVoice exVoice;
    //animation
    private DocumentExAnimation exAnimation;
    private DocumentExAnimationVid exAnimationVid;


    /**
     * Starts at FILE_STATE_UNKNOW, which isFileUploadState reports as not uploading, until
     * setFileState records an upload or download state.
     */
    private int fileState = FILE_STATE_UNKNOW;
    /**
     * Not filled by fromApi; it is set directly or overwritten by setFullLocalPath.
     */
    private String fingerPrint;
    /**
     * Local file location; fromApi never sets it, so documents built from the server start without
     * one.
     */
    private String fullLocalPath;
    // 是否永久保存
    private boolean isPermanent = false;

    public DocumentMessage() {

    }

    /**
     * Takes only the listed values. The extension fields, fingerPrint and fullLocalPath stay null,
     * and isPermanent stays false.
     */
    public DocumentMessage(long fileId, long accessHash, int fileSize, String name, String
            mimeType, FastThumb thumb, int fileState) {
        this.fileId = fileId;
        this.accessHash = accessHash;
        this.fileSize = fileSize;
        this.name = name;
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

    /**
     * Upload states 22 to 25 are 0x16 to 0x19, which all have bit 0x10 set, so 22 & 0x10 = 0x10 is
     * true. Download states 2 to 5 lack the bit, e.g. 4 & 0x10 = 0 is false. FILE_STATE_UNKNOW
     * (-1) has every bit set, so it is excluded explicitly.
     */
    public boolean isFileUploadState() {
        return fileState != FILE_STATE_UNKNOW
                && (fileState & UP_FILE_STATE_MASK) == UP_FILE_STATE_MASK;
    }

    /**
     * Any int is accepted. isFileUploadState reads bit 0x10 and excludes only FILE_STATE_UNKNOW.
     */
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

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public FastThumb getThumb() {
        return thumb;
    }

    public void setThumb(FastThumb thumb) {
        this.thumb = thumb;
    }

    public DocumentExPhoto getExPhoto() {
        return exPhoto;
    }

    public void setExPhoto(DocumentExPhoto exPhoto) {
        this.exPhoto = exPhoto;
    }

    public DocumentExVideo getExVideo() {
        return exVideo;
    }

    public void setExVideo(DocumentExVideo exVideo) {
        this.exVideo = exVideo;
    }

    public DocumentExVoice getExVoice() {
        return exVoice;
    }

    public void setExVoice(DocumentExVoice exVoice) {
        this.exVoice = exVoice;
    }

    public DocumentExAnimation getExAnimation() {
        return exAnimation;
    }

    public void setExAnimation(DocumentExAnimation exAnimation) {
        this.exAnimation = exAnimation;
    }

    public DocumentExAnimationVid getExAnimationVid() {
        return exAnimationVid;
    }

    public void setExAnimationVid(DocumentExAnimationVid animationVid) {
        this.exAnimationVid = animationVid;
    }


    public String getFullLocalPath() {
        return fullLocalPath;
    }

    public void setFullLocalPath(String fullLocalPath) {
        this.fullLocalPath = fullLocalPath;
        // Every path change overwrites fingerPrint with the result of f.a for that file, replacing
        // any value set earlier through setFingerPrint. The path must not be null, because new
        // File(null) throws NullPointerException.
        setFingerPrint(f.a(new File(this.fullLocalPath)));
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    public void setPermanent(boolean permanent) {
        isPermanent = permanent;
    }

    public static DocumentMessage fromApi(ApiDocumentMessage apiDocumentMessage) {
        // Null input returns null rather than a placeholder instance.
        if (apiDocumentMessage == null) {
            return null;
        }
        // Every document built here starts in FILE_STATE_UNKNOW; fromApi takes no transfer state
        // from the API message.
        DocumentMessage documentMessage = new DocumentMessage(apiDocumentMessage.getFileId(),
                apiDocumentMessage.getAccessHash(), apiDocumentMessage.getFileSize(),
                apiDocumentMessage.getName(), apiDocumentMessage.getMimeType(),
                FastThumb.fromApi(apiDocumentMessage.getThumb()), FILE_STATE_UNKNOW);

        ApiDocumentEx ext = apiDocumentMessage.getExt();
        // The ext branches are exclusive and checked in order. No ext, or an ext of none of the
        // five classes, leaves every extension field null.
        if (ext != null) {
            if (ext instanceof ApiDocumentExPhoto) {
                DocumentExPhoto photo = DocumentExPhoto.fromApi((ApiDocumentExPhoto) ext);
                documentMessage.setExPhoto(photo);
            } else if (ext instanceof ApiDocumentExVideo) {
                DocumentExVideo video = DocumentExVideo.fromApi((ApiDocumentExVideo) ext);
                documentMessage.setExVideo(video);
            } else if (ext instanceof ApiDocumentExVoice) {
                DocumentExVoice voice = DocumentExVoice.fromApi((ApiDocumentExVoice) ext);
                documentMessage.setExVoice(voice);
            } else if (ext instanceof ApiDocumentExAnimation) {
                DocumentExAnimation exAnimation = DocumentExAnimation.fromApi((ApiDocumentExAnimation) ext);
                documentMessage.setExAnimation(exAnimation);
            } else if (ext instanceof ApiDocumentExAnimationVid) {
                DocumentExAnimationVid exAnimationVid = DocumentExAnimationVid.fromApi((ApiDocumentExAnimationVid) ext);
                documentMessage.setExAnimationVid(exAnimationVid);
            }
        }

        return documentMessage;
    }
}
