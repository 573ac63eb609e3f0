/*
 * Request for the download URL of the file at a given ApiFileLocation, answered with
 * ResponseGetFileUrl, with an optional thumbnail flag. The location is field 1 and must be set
 * before serializing. The flag is field 2 and is written only when non-null. fromBytes fills an
 * empty instance through BserParser, which calls parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

/**
 * Rpc通过文件位置获取文件下载地址
 */
public class RequestGetFileUrl extends RpcRequest2<ResponseGetFileUrl> {
    public static final int HEADER = 77;
    private ApiFileLocation fileopt;
    /**
     * Boxed so that null can mean the flag was not given; a null value leaves field 2 out of the
     * encoded body.
     */
    private Boolean thumbnail;

    public static RequestGetFileUrl fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetFileUrl(), data);
    }

    public RequestGetFileUrl(ApiFileLocation fileopt, Boolean thumbnail) {
        this.fileopt = fileopt;
        this.thumbnail = thumbnail;
    }

    public RequestGetFileUrl() {
    }

    public ApiFileLocation getFileopt() {
        return this.fileopt;
    }

    public Boolean thumbnail() {
        return this.thumbnail;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.fileopt = reader.getObj(1, new ApiFileLocation());
        this.thumbnail = reader.optBool(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A missing location stops serialization with an IOException before anything is written.
        if (this.fileopt == null) {
            throw new IOException();
        } else {
            writer.writeObject(1, this.fileopt);
            if (this.thumbnail != null) {
                writer.writeBool(2, this.thumbnail.booleanValue());
            }

        }
    }

    @Override
    public String toString() {
        String res = "rpc GetFileUrl{";
        res += "fileopt=" + this.fileopt;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
