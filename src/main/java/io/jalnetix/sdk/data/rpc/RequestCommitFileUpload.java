/*
 * Request with HEADER 122 that finishes a file upload, carrying the upload key as bytes in field 1
 * and the file name as a string in field 2. Its type parameter ties the answer to
 * ResponseCommitFileUpload. fromBytes fills a fresh instance through BserParser.parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Finishes an upload by its upload key and names the file. Answered with the location of the
 * stored file.
 */
public class RequestCommitFileUpload extends RpcRequest2<ResponseCommitFileUpload> {

    public static final int HEADER = 122;

    public static RequestCommitFileUpload fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCommitFileUpload(), data);
    }

    private byte[] uploadKey;
    private String fileName;

    public RequestCommitFileUpload(byte[] uploadKey, String fileName) {
        this.uploadKey = uploadKey;
        this.fileName = fileName;
    }

    public RequestCommitFileUpload() {

    }

    public byte[] getUploadKey() {
        return this.uploadKey;
    }

    public String getFileName() {
        return this.fileName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Field 1 is read as raw bytes, so the key is kept exactly as sent and is never
        // interpreted here.
        this.uploadKey = values.readBytes(1);
        this.fileName = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both fields are required. A null uploadKey throws before anything is written, and a null
        // fileName throws after field 1 is already written.
        if (this.uploadKey == null) {
            throw new IOException();
        }
        writer.writeBytes(1, this.uploadKey);
        if (this.fileName == null) {
            throw new IOException();
        }
        writer.writeString(2, this.fileName);
    }

    @Override
    public String toString() {
        String res = "rpc CommitFileUpload{";
        // The key is printed in hex because it is a byte array, while the name prints as is, or as
        // null.
        res += "uploadKey=" + ByteUtils.toHex(this.uploadKey);
        res += ", fileName=" + this.fileName;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
