/*
 * Asks for an upload URL for one numbered part of an upload, which is identified by the uploadKey
 * bytes. partNumber and partSize go in int fields 1 and 2 and the key in bytes field 3. parse and
 * serialize use the same field numbers, and fromBytes drives parse on a blank instance made by the
 * no-argument constructor. The reply type is ResponseGetFileUploadPartUrl.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Asks for the URL to upload one part of a prepared upload.
 */
public class RequestGetFileUploadPartUrl extends RpcRequest2<ResponseGetFileUploadPartUrl> {

    public static final int HEADER = 142;

    public static RequestGetFileUploadPartUrl fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetFileUploadPartUrl(), data);
    }

    private int partNumber;
    private int partSize;
    /**
     * Raw bytes kept by reference: neither the constructor nor getUploadKey copies the array, so
     * later changes by the caller show up in the request.
     */
    private byte[] uploadKey;

    public RequestGetFileUploadPartUrl(int partNumber, int partSize, byte[] uploadKey) {
        this.partNumber = partNumber;
        this.partSize = partSize;
        this.uploadKey = uploadKey;
    }

    public RequestGetFileUploadPartUrl() {

    }

    public int getPartNumber() {
        return this.partNumber;
    }

    public int getPartSize() {
        return this.partSize;
    }

    public byte[] getUploadKey() {
        return this.uploadKey;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.partNumber = values.readInt(1);
        this.partSize = values.readInt(2);
        this.uploadKey = values.readBytes(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.partNumber);
        writer.writeInt(2, this.partSize);
        // The two ints always have a value, so only the key needs a null check. A missing key
        // aborts with a bare IOException.
        if (this.uploadKey == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.uploadKey);
    }

    @Override
    public String toString() {
        String res = "rpc GetFileUploadPartUrl{";
        res += "partNumber=" + this.partNumber;
        res += ", partSize=" + this.partSize;
        // Java prints an array as its type and hash, so the key is shown as hex to make its
        // content visible in logs.
        res += ", uploadKey=" + ByteUtils.toHex(this.uploadKey);
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
