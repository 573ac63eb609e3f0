/*
 * Describes an RPC request that carries a destination user peer, a bucket name, a binary blob and
 * a random id, and converts it to and from the BSER wire form. A caller either builds it with the
 * four-argument constructor and lets the transport call serialize, or decodes received bytes with
 * fromBytes, which fills an empty instance through parse. Field numbers 1 to 4 must match between
 * parse and serialize, and the reply is a ResponseUploadSharedBlob.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

/**
 * 上传共享的二进制数据
 */
public class RequestUploadSharedBlob extends RpcRequest2<ResponseUploadSharedBlob> {

    /**
     * Type key for this request, returned by getHeaderKey.
     */
    public static final int HEADER = 2660;
    public static RequestUploadSharedBlob fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUploadSharedBlob(), data);
    }

    // 接收者的信息
    private ApiUserOutPeer destPeer;
    // 本次上传的存储桶名称
    private String bucket;
    // 二进制数据
    private byte[] blob;
    /**
     * Sent as field 4. As a primitive it is always serialized, and it is 0 on an instance built by
     * the no-arg constructor that was never parsed.
     */
    private long randomId;


    public RequestUploadSharedBlob(ApiUserOutPeer destPeer, String bucket,
                                   byte[] blob, long randomId) {
        this.destPeer = destPeer;
        this.bucket = bucket;
        this.blob = blob;
        this.randomId = randomId;
    }

    /**
     * Empty instance used by fromBytes before parse fills it. Its object fields stay null until
     * then, so serializing it directly throws IOException.
     */
    public RequestUploadSharedBlob() {

    }

    public ApiUserOutPeer getDestPeer() {
        return this.destPeer;
    }

    public String getBucket() {
        return this.bucket;
    }

    public byte[] getBlob() {
        return this.blob;
    }

    public long getRandomId() {
        return this.randomId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.destPeer = values.readMessage(1, new ApiUserOutPeer());
        this.bucket = values.readString(2);
        this.blob = values.readBytes(3);
        this.randomId = values.readLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Required fields 1 to 3 are checked one at a time just before each is written. A null
        // field aborts with a bare IOException, possibly after earlier fields are already in the
        // writer.
        if (this.destPeer == null) {
            throw new IOException();
        }
        writer.write(1, this.destPeer);
        if (this.bucket == null) {
            throw new IOException();
        }
        writer.write(2, this.bucket);
        if (this.blob == null) {
            throw new IOException();
        }
        writer.write(3, this.blob);
        writer.write(4, this.randomId);
    }

    @Override
    public String toString() {
        String res = "rpc UploadSharedBlob{";
        res += "destPeer=" + this.destPeer;
        res += ", bucket=" + this.bucket;
        // The blob is printed in full as hex, so the text grows with the blob size.
        res += ", blob=" + ByteUtils.toHex(this.blob);
        res += ", randomId=" + this.randomId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
