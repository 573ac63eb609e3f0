/*
 * Starts a sign-in by phone number, and its reply is a ResponseStartPhoneAuth. It carries the
 * number, an app id and key, a device hash and title, a time zone, preferred languages and an
 * optional captcha, numbered 1 to 8 on the wire in that order. serialize writes the fields in
 * number order and throws IOException at the first required reference field that is null. parse
 * reads the same numbers back, and only the captcha may be missing. fromBytes builds an empty
 * instance and lets BserParser drive parse.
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
 * Starts a sign-in by phone number. The reply carries the transaction hash the next step sends.
 */
public class RequestStartPhoneAuth extends RpcRequest2<ResponseStartPhoneAuth> {

    /**
     * Key that identifies this request type, returned by getHeaderKey.
     */
    public static final int HEADER = 191;

    public static RequestStartPhoneAuth fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestStartPhoneAuth(), data);
    }

    /**
     * The phone number is held as a long and written as a plain long field; no format is checked
     * here.
     */
    private long phoneNumber;
    private int appId;
    private String apiKey;
    /**
     * Raw device bytes; toString shows them in hex through ByteUtils.
     */
    private byte[] deviceHash;
    private String deviceTitle;
    private String timeZone;
    private List<String> preferredLanguages;
    private String captcha;

    public RequestStartPhoneAuth(long phoneNumber, int appId, String apiKey, byte[] deviceHash, String deviceTitle, String timeZone, List<String> preferredLanguages, String captcha) {
        this.phoneNumber = phoneNumber;
        this.appId = appId;
        this.apiKey = apiKey;
        this.deviceHash = deviceHash;
        this.deviceTitle = deviceTitle;
        this.timeZone = timeZone;
        this.preferredLanguages = preferredLanguages;
        this.captcha = captcha;
    }

    /**
     * Empty form for fromBytes; the fields keep the Java defaults of 0 and null until parse runs.
     */
    public RequestStartPhoneAuth() {

    }

    public long getPhoneNumber() {
        return this.phoneNumber;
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
        // These field numbers must match serialize exactly, or a round trip through fromBytes
        // would put values into the wrong members.
        this.phoneNumber = values.readLong(1);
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
        // Fields 1 and 2 are primitives with no null case, so they are always written; an app id
        // of 0 is sent as it is.
        writer.writeLong(1, this.phoneNumber);
        writer.writeInt(2, this.appId);
        // Each required reference field is checked just before its own write, so an IOException at
        // field 4, for example, leaves fields 1 to 3 already written.
        if (this.apiKey == null) {
            throw new IOException();
        }
        writer.writeString(3, this.apiKey);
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
        // The languages go out as repeated field 7, and parse reads them back with
        // getRepeatedString.
        writer.writeRepeatedString(7, this.preferredLanguages);
        // The captcha is optional: when it is null, field 8 is left out, and parse then restores
        // null through readOptionalString.
        if (this.captcha != null) {
            writer.writeString(8, this.captcha);
        }
    }

    @Override
    public String toString() {
        String res = "rpc StartPhoneAuth{";
        res += "phoneNumber=" + this.phoneNumber;
        res += ", appId=" + this.appId;
        res += ", apiKey=" + this.apiKey;
        // The hex form keeps the byte array readable in logs rather than printing the array's
        // identity string.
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
