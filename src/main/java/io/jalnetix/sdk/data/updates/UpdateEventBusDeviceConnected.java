/*
 * Carries a string id, an optional boxed user id and a device id for the update keyed by HEADER.
 * fromBytes fills a fresh instance through parse, and serialize writes the fields back under the
 * same tags 1 to 3.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateEventBusDeviceConnected extends MtprotoUpdate {
    public static final int HEADER = 0xa01;
    public static UpdateEventBusDeviceConnected fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateEventBusDeviceConnected(), data);
    }

    private String id;
    /**
     * Boxed so that it can be absent: serialize leaves tag 2 out when it is null.
     */
    private Integer userId;
    private long deviceId;

    public UpdateEventBusDeviceConnected(String id, Integer userId, long deviceId) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public UpdateEventBusDeviceConnected() {
        
    }

    public String getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.readString(1);
        this.userId = values.readOptionalInt(2);
        this.deviceId = values.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The id is required, so a null id fails before anything is written. A null userId only
        // skips tag 2; for example, new UpdateEventBusDeviceConnected("a", null, 5) writes only
        // tags 1 and 3.
        if (this.id == null) {
            throw new IOException();
        }
        writer.writeString(1, this.id);
        if (this.userId != null) {
            writer.writeInt(2, this.userId);
        }
        writer.writeLong(3, this.deviceId);
    }

    @Override
    public String toString() {
        String res = "update EventBusDeviceConnected{";
        res += "id=" + id;
        res += ", userId=" + userId;
        res += ", deviceId=" + deviceId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
