/*
 * Carries a captcha refresh call, answered with ResponseRefreshCaptcha, that holds a user name, an
 * app id, an API key, a device hash and a device title. The fields travel as numbered BSER entries
 * 1 to 5. serialize writes them and parse reads them back with the same numbering, so the two
 * methods must change together. fromBytes rebuilds an instance from raw bytes, and getHeaderKey
 * supplies the constant that tags the message type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;

import java.io.IOException;

public class RequestRefreshCaptcha extends RpcRequest2<ResponseRefreshCaptcha> {
    public static final int HEADER = 0x7148;
    /**
     * Starts from the empty constructor so that BserParser can fill every field through parse.
     */
    public static RequestRefreshCaptcha fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRefreshCaptcha(), data);
    }

    private String userName;
    private int appId;
    private String apiKey;
    private byte[] deviceHash;
    private String deviceTitle;

    public RequestRefreshCaptcha(String userName, int appId, String apiKey, byte[] deviceHash, String deviceTitle) {
        this.userName = userName;
        this.appId = appId;
        this.apiKey = apiKey;
        this.deviceHash = deviceHash;
        this.deviceTitle = deviceTitle;
    }

    /**
     * Used by fromBytes; the fields stay null or zero until parse runs.
     */
    public RequestRefreshCaptcha() {

    }

    public String getUserName() {
        return this.userName;
    }

    public int getAppId() {
        return this.appId;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public byte[] getDeviceHash() {
        return this.deviceHash;
    }

    public String getDeviceTitle() {
        return this.deviceTitle;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The tag numbers here must match those in serialize; for example, tag 4 holds the device
        // hash bytes in both methods.
        this.userName = values.readString(1);
        this.appId = values.readInt(2);
        this.apiKey = values.readString(3);
        this.deviceHash = values.readBytes(4);
        this.deviceTitle = values.readString(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each object field is checked just before its own write, so a null apiKey throws only
        // after tags 1 and 2 have been written. appId is a primitive int, so it is written without
        // a check and zero is sent as is.
        if (this.userName == null) {
            throw new IOException();
        }
        writer.write(1, this.userName);
        writer.write(2, this.appId);
        if (this.apiKey == null) {
            throw new IOException();
        }
        writer.write(3, this.apiKey);
        if (this.deviceHash == null) {
            throw new IOException();
        }
        writer.write(4, this.deviceHash);
        if (this.deviceTitle == null) {
            throw new IOException();
        }
        writer.write(5, this.deviceTitle);
    }

    @Override
    public String toString() {
        String res = "rpc RefreshCaptcha{";
        res += "userName=" + this.userName;
        res += ", appId=" + this.appId;
        res += ", apiKey=" + this.apiKey;
        res += ", deviceHash=" + ByteUtils.toHex(this.deviceHash);
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
