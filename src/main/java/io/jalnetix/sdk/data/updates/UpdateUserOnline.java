/*
 * Signals that a user is online, optionally with the device type and category, as a tagged binary
 * update. It uses the same device encoding as UpdateUserLastSeen but has no date, so the device
 * fields sit at tags 2 and 3 rather than 3 and 4. fromBytes fills an instance from the no-argument
 * constructor through BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiDeviceType;

import java.io.IOException;

public class UpdateUserOnline extends MtprotoUpdate {
    public static UpdateUserOnline fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserOnline(), data);
    }

    public static final int HEADER = 0x7;

    private int uid;
    private ApiDeviceType deviceType;
    private String deviceCategory;

    public UpdateUserOnline(int uid, ApiDeviceType deviceType, String deviceCategory) {
        this.uid = uid;
        this.deviceType = deviceType;
        this.deviceCategory = deviceCategory;
    }

    public UpdateUserOnline() {

    }

    public int getUid() {
        return this.uid;
    }

    public ApiDeviceType getDeviceType() {
        return this.deviceType;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.uid = values.getInt(1);
        // 0 is the default when tag 2 is missing and is treated as no device type, leaving
        // deviceType null; any other value is mapped by ApiDeviceType.parse. Example: an absent
        // tag and a written 0 read the same.
        int deviceType_val = values.getIntOrDefault(2, 0);
        if (deviceType_val != 0) {
            this.deviceType = ApiDeviceType.parse(deviceType_val);
        }
        this.deviceCategory = values.optString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        // Both optional fields are left out when null, which is how parse later sees them as
        // absent.
        if (this.deviceType != null) {
            writer.writeInt(2, this.deviceType.getValue());
        }
        if (this.deviceCategory != null) {
            writer.writeString(3, this.deviceCategory);
        }
    }

    @Override
    public String toString() {
        // Shows only the uid.
        String res = "update UserOnline{";
        res += "uid=" + this.uid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
