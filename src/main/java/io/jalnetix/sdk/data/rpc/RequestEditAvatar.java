/*
 * Request with HEADER 31 whose only field is the location of the new avatar, a nested
 * ApiFileLocation in field 1. The answer type is ResponseEditAvatar, and fromBytes fills a fresh
 * instance through BserParser.parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;

/**
 * Sets the avatar of the current user from an uploaded file.
 */
public class RequestEditAvatar extends RpcRequest2<ResponseEditAvatar> {

    public static final int HEADER = 31;

    public static RequestEditAvatar fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditAvatar(), data);
    }

    private ApiFileLocation fileLocation;

    public RequestEditAvatar(ApiFileLocation fileLocation) {
        this.fileLocation = fileLocation;
    }

    public RequestEditAvatar() {

    }

    public ApiFileLocation getFileLocation() {
        return this.fileLocation;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // readObject decodes field 1 into the new ApiFileLocation given to it, and the result
        // becomes fileLocation.
        this.fileLocation = values.readObject(1, new ApiFileLocation());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The location is required, so a null throws IOException and nothing is written.
        if (this.fileLocation == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.fileLocation);
    }

    @Override
    public String toString() {
        String res = "rpc EditAvatar{";
        // The nested location prints through its own toString.
        res += "fileLocation=" + this.fileLocation;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
