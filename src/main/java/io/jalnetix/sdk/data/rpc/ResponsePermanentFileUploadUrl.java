/*
 * Extends the upload reply with two optional values: an existing file location under tag 4 and a
 * new file name under tag 5. Tags 1 to 3 are required and checked in serialize. Tags 4 and 5 are
 * read with opt getters and written only when non-null, so an object holding only the required
 * fields encodes to just three tags.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

public class ResponsePermanentFileUploadUrl extends RpcResponse {
    public static final int HEADER = 0x9089;
    private String url;
    private byte[] uploadKey;
    private boolean exist;
    private ApiFileLocation existedFile;
    private String newFileName;
    public static ResponsePermanentFileUploadUrl fromBytes(byte[] data)
            throws IOException {
        return BserParser.parse(new ResponsePermanentFileUploadUrl(), data);
    }

    public ResponsePermanentFileUploadUrl(String url, byte[] uploadKey, boolean exist, ApiFileLocation existedFile,
            String newFileName) {
        this.url = url;
        this.uploadKey = uploadKey;
        this.exist = exist;
        this.existedFile = existedFile;
        this.newFileName = newFileName;
    }

    public ResponsePermanentFileUploadUrl() {

    }

    public String getUrl() {
        return url;
    }

    public byte[] getUploadKey() {
        return uploadKey;
    }

    public boolean exist() {
        return exist;
    }

    public ApiFileLocation getExistedFile() {
        return existedFile;
    }

    public String getNewFileName() {
        return newFileName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.url = values.getString(1);
        this.uploadKey = values.getBytes(2);
        this.exist = values.getBool(3);
        // A fresh ApiFileLocation is passed as the target object for tag 4.
        this.existedFile = values.optObj(4, new ApiFileLocation());
        this.newFileName = values.optString(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The required fields are checked in order, so a null uploadKey throws only after url has
        // been written.
        if (this.url == null) {
            throw new IOException();
        }
        writer.writeString(1, this.url);
        if (this.uploadKey == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.uploadKey);
        writer.writeBool(3, this.exist);
        // Null optional fields are skipped rather than rejected; for example, a response with an
        // existedFile but no newFileName writes tags 1, 2, 3 and 4.
        if (this.existedFile != null) {
            writer.writeObject(4, this.existedFile);
        }
        if (this.newFileName != null) {
            writer.writeString(5, this.newFileName);
        }
    }

    @Override
    public String toString() {
        // Only the tuple name is printed.
        String res = "tuple PermanentFileUploadUrl{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
