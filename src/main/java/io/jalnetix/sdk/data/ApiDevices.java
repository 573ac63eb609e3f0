/*
 * Carries one signed-in device as a Bser record with twelve numbered fields. parse reads them by
 * number, and serialize writes them back under the same numbers; fields the reader holds beyond
 * these are stored as unmapped objects and written after the known ones. Fields 1 to 3 are
 * required strings; 4 to 7, 11 and 12 may be absent; 8 to 10 are primitives that are always
 * written. The class has no setters, so only the constructor or parse fills it.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A device the user signed in on. Brand, os, browser, description, online state and name are
 * optional.
 */
public class ApiDevices extends BserObject {

    private String deviceId;
    private String deviceFingerpring;
    private String deviceType;
    private String brand;
    private String os;
    private String browser;
    private String desc;
    private long createdTime;
    private long lastUpdateTime;
    private boolean trusted;
    /**
     * A Boolean rather than boolean so that null can mean field 11 was absent, which is distinct
     * from false; serialize skips it when null.
     */
    private Boolean onlineState;
    private String deviceName;

    /**
     * Takes every field in wire order and checks nothing, so a null required string only fails
     * later, in serialize.
     */
    public ApiDevices(String deviceId, String deviceFingerpring, String deviceType, String brand, String os, String browser, String desc, long createdTime, long lastUpdateTime, boolean trusted, Boolean onlineState, String deviceName) {
        this.deviceId = deviceId;
        this.deviceFingerpring = deviceFingerpring;
        this.deviceType = deviceType;
        this.brand = brand;
        this.os = os;
        this.browser = browser;
        this.desc = desc;
        this.createdTime = createdTime;
        this.lastUpdateTime = lastUpdateTime;
        this.trusted = trusted;
        this.onlineState = onlineState;
        this.deviceName = deviceName;
    }

    /**
     * Fields stay null, 0 or false until parse fills them.
     */
    public ApiDevices() {

    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceFingerpring() {
        return this.deviceFingerpring;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getOs() {
        return this.os;
    }

    public String getBrowser() {
        return this.browser;
    }

    public String getDesc() {
        return this.desc;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public boolean trusted() {
        return this.trusted;
    }

    public Boolean onlineState() {
        return this.onlineState;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Fields 1 to 3 use the non-optional readers: these are the required strings that
        // serialize refuses to write when null.
        this.deviceId = values.readString(1);
        this.deviceFingerpring = values.readString(2);
        this.deviceType = values.readString(3);
        this.brand = values.readOptionalString(4);
        this.os = values.readOptionalString(5);
        this.browser = values.readOptionalString(6);
        this.desc = values.readOptionalString(7);
        // Fields 8 to 10 are primitives, so unlike the optional fields they have no null to mark
        // them absent.
        this.createdTime = values.readLong(8);
        this.lastUpdateTime = values.readLong(9);
        this.trusted = values.readBool(10);
        this.onlineState = values.readOptionalBoolean(11);
        this.deviceName = values.readOptionalString(12);
        // Any field the reader still holds after 1 to 12 is kept, so fields this class does not
        // name survive a parse and serialize round trip.
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A missing required string aborts the whole write with an IOException; for example, a
        // null deviceType fails after fields 1 and 2 have already reached the writer.
        if (this.deviceId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.deviceId);
        if (this.deviceFingerpring == null) {
            throw new IOException();
        }
        writer.writeString(2, this.deviceFingerpring);
        if (this.deviceType == null) {
            throw new IOException();
        }
        writer.writeString(3, this.deviceType);
        // Optional strings are left out entirely when null rather than written empty, so parse
        // gets null back for them.
        if (this.brand != null) {
            writer.writeString(4, this.brand);
        }
        if (this.os != null) {
            writer.writeString(5, this.os);
        }
        if (this.browser != null) {
            writer.writeString(6, this.browser);
        }
        if (this.desc != null) {
            writer.writeString(7, this.desc);
        }
        // Primitives are written unconditionally; a default-constructed object writes 0, 0 and
        // false here.
        writer.writeLong(8, this.createdTime);
        writer.writeLong(9, this.lastUpdateTime);
        writer.writeBool(10, this.trusted);
        if (this.onlineState != null) {
            writer.writeBool(11, this.onlineState);
        }
        if (this.deviceName != null) {
            writer.writeString(12, this.deviceName);
        }
        // Unmapped entries go last. They are walked by index with keyAt and each is written under
        // its original key.
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct Devices{";
        res += "deviceId=" + this.deviceId;
        res += ", deviceFingerpring=" + this.deviceFingerpring;
        res += ", deviceType=" + this.deviceType;
        res += ", brand=" + this.brand;
        res += ", os=" + this.os;
        res += ", browser=" + this.browser;
        res += ", desc=" + this.desc;
        res += ", createdTime=" + this.createdTime;
        res += ", lastUpdateTime=" + this.lastUpdateTime;
        res += ", trusted=" + this.trusted;
        res += ", onlineState=" + this.onlineState;
        res += ", deviceName=" + this.deviceName;
        res += "}";
        return res;
    }
}
