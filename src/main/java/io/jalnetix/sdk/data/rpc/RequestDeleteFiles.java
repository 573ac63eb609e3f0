/*
 * Asks to delete a file given by its ApiFileLocation, optionally scoped by commId and parentId,
 * and is answered with ResponseVoid. Tag 2 is required while tags 1 and 3 are optional. serialize
 * skips null optional fields and parse reads them with the optional readers, so both sides must
 * keep the same tag numbers.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

public class RequestDeleteFiles extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x90A6;
    public static RequestDeleteFiles fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestDeleteFiles(), data);
    }

    private String commId;
    private ApiFileLocation file;
    /**
     * A boxed Long, so an absent value can be told apart from a real one. The null check in
     * serialize also keeps unboxing from throwing.
     */
    private Long parentId;

    public RequestDeleteFiles(String commId, ApiFileLocation file, Long parentId) {
        this.commId = commId;
        this.file = file;
        this.parentId = parentId;
    }

    public RequestDeleteFiles() {

    }

    public String getCommId() {
        return this.commId;
    }

    public ApiFileLocation getFile() {
        return this.file;
    }

    public Long getParentId() {
        return this.parentId;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.readOptionalString( 1);
        this.file = values.readMessage(2, new ApiFileLocation());
        this.parentId = values.readOptionalLong( 3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // commId is written before the file check, so a null file fails after tag 1 may already
        // have been written. For example, (null, loc, 7L) writes only tags 2 and 3.
        if (this.commId != null) {
            writer.writeString(1, this.commId);
        }
        if (this.file == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.file);
        if (this.parentId != null) {
            writer.writeLong(3, this.parentId);
        }
    }

    @Override
    public String toString() {
        String res = "rpc DeleteFiles{";
        res += "commId=" + commId;
        res += ", file=" + file;
        res += ", parentId=" + parentId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
