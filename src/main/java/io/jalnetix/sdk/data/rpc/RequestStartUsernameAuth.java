/*
 * Starts a sign-in by user name, and its reply is a ResponseStartUsernameAuth. It carries the
 * name, an app id and key, a device hash and title, a time zone, preferred languages and an
 * optional captcha, as fields 1 to 8. serialize writes them in that order and throws IOException
 * at the first required reference field that is null, so a partial write can precede the failure.
 * parse reads the same numbers back with readOptionalString for the captcha alone, and fromBytes
 * fills an empty instance through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;
import java.util.List;

/**
 * Starts a sign-in by user name. The reply carries the transaction hash the next step sends.
 */
public class RequestStartUsernameAuth extends RpcRequest2<ResponseStartUsernameAuth> {

    /**
     * Key that identifies this request type, returned by getHeaderKey.
     */
    public static final int HEADER = 2571;

    public static RequestStartUsernameAuth fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestStartUsernameAuth(), data);
    }

    /**
     * The user name is field 1 and is required when writing.
     */
    private String userName;
    private int appId;
    private String apiKey;
    /**
     * Raw device bytes, shown in hex by toString.
     */
    private byte[] deviceHash;
    private String deviceTitle;
    private String timeZone;
    private List<String> preferredLanguages;
    private String captcha;

    public RequestStartUsernameAuth(String userName, int appId, String apiKey, byte[] deviceHash, String deviceTitle, String timeZone, List<String> preferredLanguages, String captcha) {
        this.userName = userName;
        this.appId = appId;
        this.apiKey = apiKey;
        this.deviceHash = deviceHash;
        this.deviceTitle = deviceTitle;
        this.timeZone = timeZone;
        this.preferredLanguages = preferredLanguages;
        this.captcha = captcha;
    }

    /**
     * Empty form for fromBytes; the fields stay 0 or null until parse fills them.
     */
    public RequestStartUsernameAuth() {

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

    public String getTimeZone() {
        return this.timeZone;
    }

    public List<String> getPreferredLanguages() {
        return this.preferredLanguages;
    }

    public String getCaptcha() {
        return this.captcha;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The numbers read here must match those written in serialize, field for field.
        this.userName = values.readString(1);
        this.appId = values.readInt(2);
        this.apiKey = values.readString(3);
        this.deviceHash = values.readBytes(4);
        this.deviceTitle = values.readString(5);
        this.timeZone = values.readString(6);
        this.preferredLanguages = values.getRepeatedString(7);
        this.captcha = values.readOptionalString(8);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 is a reference here, so it gets a null check, and a null name fails before
        // anything is written.
        if (this.userName == null) {
            throw new IOException();
        }
        writer.writeString(1, this.userName);
        // The app id is a primitive and is always written, even when it is 0.
        writer.writeInt(2, this.appId);
        if (this.apiKey == null) {
            throw new IOException();
        }
        writer.writeString(3, this.apiKey);
        // Each later required field is checked just before its own write, so a failure here leaves
        // fields 1 to 3 already written.
        if (this.deviceHash == null) {
            throw new IOException();
        }
        writer.writeBytes(4, this.deviceHash);
        if (this.deviceTitle == null) {
            throw new IOException();
        }
        writer.writeString(5, this.deviceTitle);
        if (this.timeZone == null) {
            throw new IOException();
        }
        writer.writeString(6, this.timeZone);
        // The languages are written as repeated field 7 and read back by getRepeatedString.
        writer.writeRepeatedString(7, this.preferredLanguages);
        // A null captcha omits field 8, and parse then turns the missing field back into null.
        if (this.captcha != null) {
            writer.writeString(8, this.captcha);
        }
    }

    @Override
    public String toString() {
        String res = "rpc StartUsernameAuth{";
        res += "userName=" + this.userName;
        res += ", appId=" + this.appId;
        res += ", apiKey=" + this.apiKey;
        // ByteUtils renders the hash as hex, so the log shows its content rather than an array
        // reference.
        res += ", deviceHash=" + ByteUtils.toHex(this.deviceHash);
        res += ", deviceTitle=" + this.deviceTitle;
        res += ", timeZone=" + this.timeZone;
        res += ", preferredLanguages=" + this.preferredLanguages;
        res += ", captcha=" + this.captcha;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
