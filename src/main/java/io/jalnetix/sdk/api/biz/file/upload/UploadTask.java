/*
 * Describes one file upload: where the file lives, its hash and name, whether it is forced, and
 * the upload key and server data filled in during preparation. Its queue identity and sequence key
 * come only from hash, name and force flag.
 */
package io.jalnetix.sdk.api.biz.file.upload;

import com.draranex.task.core.CacheKey;
import com.draranex.task.core.SequenceKey;

import java.util.List;

public class UploadTask extends io.jalnetix.sdk.api.biz.file.transfer.task.UploadTask {

    private String identity;
    private int category;
    private long sourceId;
    private String parentPath;
    private byte[] content;
    private List<String> blockNames;
    private String pathHash;
    private boolean force;
    private Long fileId;

    public UploadTask(String identity,
                      int category, long sourceId,
                      String fileName, long fileSize,
                      String parentPath, String fileHash, boolean force) {

        // The identity key and sequence key are both built from the hash, so a changed file gets
        // new keys.
        super(buildIdentity(category, sourceId, fileHash, fileName, force),
                buildHashKey(fileHash, force),
                fileName,
                fileSize);

        this.identity = identity;
        this.category = category;
        this.sourceId = sourceId;
        this.parentPath = parentPath;
        // The file hash is kept in pathHash; getPathHash and getFileHash both return it.
        this.pathHash = fileHash;
        this.force = force;
    }

    public String getFullPath() {
        // parentPath comes from File.getParent(); a null parent yields "null/" followed by the
        // name.
        return parentPath + "/" + getFileName();
    }


    public static CacheKey buildIdentity(int category,
                                         long sourceId,
                                         String fileHash,
                                         String fileName,
                                         boolean force) {

        // Example: hash "ab12", name "a.txt", force true gives "0_0_ab12_a.txt_true". category and
        // sourceId do not enter the key, so the same file with the same flag shares one key across
        // categories and sources.
        return new CacheKey("0_0_" + fileHash + "_" + fileName + "_" + force);
    }

    public static SequenceKey buildHashKey(String fileHash, boolean force) {
        // Example: hash "ab12" with force false gives "ab12_false".
        return new SequenceKey(fileHash + "_" + force);
    }

    public boolean isForce() {
        return force;
    }

    public String getIdentity() {
        return identity;
    }

    public Long getFileId() {
        return fileId;
    }

    public String getPathHash() {
        return pathHash;
    }

    public List<String> getBlockNames() {
        return blockNames;
    }

    public String getFileHash() {
        return pathHash;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

}
