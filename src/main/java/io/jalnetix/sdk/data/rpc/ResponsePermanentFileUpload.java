/*
 * Carries a file-upload reply, made of a url, an upload key and an exist flag, and encodes it
 * under Bser tags 1 to 3. The two object fields are read with non-optional getters and are
 * required again on write.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponsePermanentFileUpload extends RpcResponse {
    public static final int HEADER = 0x9089;
    private String url;
    private byte[] uploadKey;
    private boolean exist;

    public static ResponsePermanentFileUpload fromBytes(byte[] data)
            throws IOException {
        return BserParser.parse(new ResponsePermanentFileUpload(), data);
    }

    public ResponsePermanentFileUpload(String url, byte[] uploadKey, boolean exist) {
        this.url = url;
        this.uploadKey = uploadKey;
        this.exist = exist;
    }

    public ResponsePermanentFileUpload() {

    }

    public String getUrl() {
        return url;
    }

    public byte[] getUploadKey() {
        // Returns the stored array itself, so changes made by the caller reach this object.
        return uploadKey;
    }

    /**
     * Returns the flag as stored: false after the no-arg constructor until parse sets it.
     */
    public boolean exist() {
        return exist;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.url = values.getString(1);
        this.uploadKey = values.getBytes(2);
        this.exist = values.getBool(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // url is written before uploadKey is checked, so a null key throws IOException after tag 1
        // has already gone to the writer.
        if (this.url == null) {
            throw new IOException();
        }
        writer.writeString(1, this.url);
        if (this.uploadKey == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.uploadKey);
        writer.writeBool(3, this.exist);

    }

    @Override
    public String toString() {
        // Reports only the tuple name, none of the fields.
        String res = "tuple PermanentFileUpload{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
