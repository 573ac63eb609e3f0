/*
 * Holds the state of one file transfer task as its table row stores it, with a getter and setter
 * for each column. The block file names live as a list in memory and as JSON text in the row:
 * getBlockFileNameListText produces that text, and setBlockFileNameList(String) parses it back
 * into a new list. A fileId of 0 stands for no id, which existFileId tests, and existInServer has
 * a second setter that takes the stored int.
 */
package io.jalnetix.sdk.dao.file.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传/下载任务，存在 file_task_table 表中。分块文件名列表以 JSON 文本存在
 * file_task_block_file_name_arr 列中。
 */
public class FileTaskEntity {

    /**
     * Shared placeholder for "no task"; callers compare against it by identity.
     */
    public static final FileTaskEntity NULL = new FileTaskEntity();

    private String identity;
    private long fileId;
    private long accessHash;
    private String fileHash;
    private String fileUrlFromServer;
    private int currentBlock;
    private int blockCount;
    private byte[] uploadKey;
    private boolean existInServer;
    /**
     * The list starts empty, so addBlockFileName works before any text has been parsed.
     */
    private List<String> blockFileNameList = new ArrayList<>();

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public boolean existFileId() {
        return fileId != 0;
    }

    public long getAccessHash() {
        return accessHash;
    }

    public void setAccessHash(long accessHash) {
        this.accessHash = accessHash;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getFileUrlFromServer() {
        return fileUrlFromServer;
    }

    public void setFileUrlFromServer(String fileUrlFromServer) {
        this.fileUrlFromServer = fileUrlFromServer;
    }

    public int getCurrentBlock() {
        return currentBlock;
    }

    public void setCurrentBlock(int currentBlock) {
        this.currentBlock = currentBlock;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public byte[] getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(byte[] uploadKey) {
        this.uploadKey = uploadKey;
    }

    public boolean isExistInServer() {
        return existInServer;
    }

    public void setExistInServer(boolean existInServer) {
        this.existInServer = existInServer;
    }

    /**
     * The column value read back from file_exist_in_server: any non-zero value means true.
     */
    public void setExistInServer(int existInServer) {
        this.existInServer = existInServer != 0;
    }

    public List<String> getBlockFileNameList() {
        // This returns the live list, so a caller's changes alter this entity and the JSON
        // produced later.
        return blockFileNameList;
    }

    public void addBlockFileName(String fileName) {
        blockFileNameList.add(fileName);
    }

    public String getBlockFileNameListText() {
        // A new Gson is used on each call. An empty list gives [], and a list holding a and b
        // gives ["a","b"].
        return new Gson().toJson(blockFileNameList);
    }

    /**
     * Parses the text written by getBlockFileNameListText. Null or empty text gives an empty list.
     */
    public void setBlockFileNameList(String blockFileNameListText) {
        List<String> list = null;
        if (blockFileNameListText != null && !blockFileNameListText.isEmpty()) {
            // The anonymous TypeToken subclass keeps List of String at runtime, so Gson builds the
            // elements as strings.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = new Gson().fromJson(blockFileNameListText, type);
        }
        // Gson returns null for the text null, so that input also ends as a new empty list, not as
        // a null field.
        this.blockFileNameList = list == null ? new ArrayList<>() : list;
    }
}
