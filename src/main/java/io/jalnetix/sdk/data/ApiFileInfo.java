/*
 * File metadata mapped onto Bser tags 1 to 4 and 6 to 12; tag 5 is neither read nor written. The
 * nested ApiFileLocation, the file type, the name, the size and the owner are always written, and
 * the three reference fields among them must be non-null. The boxed fields are read with opt calls
 * and written only when non-null. Tags 8 and 12 are repeated lists of strings and ints.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;

import java.io.IOException;
import java.util.List;

public class ApiFileInfo extends BserObject {

    private ApiFileLocation fileLocation;
    private ApiFileType fileType;
    private String fileName;
    private int fileSize;
    private Long modifiedTime;
    private int owner;
    private List<String> tags;
    private String fingerprint;
    /**
     * Boxed so that an absent tag 10 is held as null, and so skipped when written back.
     */
    private Boolean uploadComplete;
    private Integer blockCount;
    private List<Integer> completeblockNo;

    /**
     * Stores each argument as given, keeping the caller's list references. Required fields left
     * null only fail later, in serialize.
     */
    public ApiFileInfo(ApiFileLocation fileLocation, ApiFileType fileType, String fileName, int fileSize, Long modifiedTime, int owner,
                       List<String> tags, String fingerprint, Boolean uploadComplete, Integer blockCount, List<Integer>  completeblockNo) {
        this.fileLocation = fileLocation;
        this.fileType = fileType;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.modifiedTime = modifiedTime;
        this.owner = owner;
        this.tags = tags;
        this.fingerprint = fingerprint;
        this.uploadComplete = uploadComplete;
        this.blockCount = blockCount;
        this.completeblockNo = completeblockNo;
    }

    public ApiFileInfo() {

    }

    public ApiFileLocation getFileLocation() {
        return this.fileLocation;
    }

    public ApiFileType getFileType() {
        return this.fileType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public Long getModifiedTime() {
        return this.modifiedTime;
    }

    public int getOwner() {
        return this.owner;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    /**
     * Returns the boxed flag, which is null when tag 10 was absent. Unboxing that result directly
     * would throw NullPointerException.
     */
    public Boolean uploadComplete() {
        return this.uploadComplete;
    }

    public Integer getBlockCount() {
        return this.blockCount;
    }

    public List<Integer> getCompleteblockNo() {
        return this.completeblockNo;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The nested location at tag 1 is read into a fresh ApiFileLocation.
        this.fileLocation = values.getObj(1, new ApiFileLocation());
        // The int at tag 2 becomes an ApiFileType. serialize writes it back through getValue.
        this.fileType = ApiFileType.parse(values.getInt(2));
        this.fileName = values.getString(3);
        this.fileSize = values.getInt(4);
        // Numbering jumps from 4 to 6 here and in serialize.
        this.modifiedTime = values.optLong(6);
        this.owner = values.getInt(7);
        this.tags = values.getRepeatedString(8);
        this.fingerprint = values.optString(9);
        this.uploadComplete = values.optBool(10);
        this.blockCount = values.optInt(11);
        this.completeblockNo = values.getRepeatedInt(12);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Required references are checked just before they are written. For example, a null
        // fileType fails after tag 1 has already been written.
        if (this.fileLocation == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.fileLocation);
        if (this.fileType == null) {
            throw new IOException();
        }
        writer.writeInt(2, this.fileType.getValue());
        if (this.fileName == null) {
            throw new IOException();
        }
        writer.writeString(3, this.fileName);
        writer.writeInt(4, this.fileSize);
        // Each optional field is written only when non-null, so absent values leave their tag out
        // entirely.
        if (this.modifiedTime != null) {
            writer.writeLong(6, this.modifiedTime);
        }
        writer.writeInt(7, this.owner);
        writer.writeRepeatedString(8, this.tags);
        if (this.fingerprint != null) {
            writer.writeString(9, this.fingerprint);
        }
        if (this.uploadComplete != null) {
            writer.writeBool(10, this.uploadComplete);
        }

        if (this.blockCount != null) {
            writer.writeInt(11, this.blockCount);
        }

        // Repeated tag 12 is written last with no presence check, like tag 8.
        writer.writeRepeatedInt(12, this.completeblockNo);

    }

    @Override
    public String toString() {
        String res = "struct FileInfo{";
        res += "fileLocation=" + this.fileLocation;
        res += ", fileType=" + this.fileType;
        res += ", fileName=" + this.fileName;
        res += ", fileSize=" + this.fileSize;
        res += ", modifiedTime=" + this.modifiedTime;
        res += ", owner=" + this.owner;
        res += ", tags=" + this.tags;
        res += ", fingerprint=" + this.fingerprint;
        res += "}";
        return res;
    }
}
