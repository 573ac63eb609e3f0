/*
 * Carries the reply to a committed upload, with the resulting file location as required field 1.
 * parse fills a blank ApiFileLocation through readObject, and serialize throws IOException when
 * the location is null. fromBytes drives parse through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

/**
 * Reply with the location of the committed file.
 */
public class ResponseCommitFileUpload extends RpcResponse {

    public static final int HEADER = 138;

    public static ResponseCommitFileUpload fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCommitFileUpload(), data);
    }

    /**
     * Where the committed file can be found, set by the constructor or by parse.
     */
    private ApiFileLocation uploadedFileLocation;

    public ResponseCommitFileUpload(ApiFileLocation uploadedFileLocation) {
        this.uploadedFileLocation = uploadedFileLocation;
    }

    public ResponseCommitFileUpload() {

    }

    public ApiFileLocation getUploadedFileLocation() {
        return this.uploadedFileLocation;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // readObject fills the blank ApiFileLocation supplied here; unlike readOptionalObject, it
        // treats field 1 as present.
        this.uploadedFileLocation = values.readObject(1, new ApiFileLocation());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The location is required, so a null location writes nothing and throws.
        if (this.uploadedFileLocation == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.uploadedFileLocation);
    }

    @Override
    public String toString() {
        // Replies print with a "tuple" prefix, where requests print "rpc".
        String res = "tuple CommitFileUpload{";
        res += "uploadedFileLocation=" + this.uploadedFileLocation;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
