/*
 * Reports when a user was last seen, with an optional device type and category, as a tagged binary
 * update. parse and serialize share tags 1 to 4, and fromBytes drives parse through BserParser on
 * an instance from the no-argument constructor. The device type crosses the wire as its int value,
 * with 0 standing for absent, so a null deviceType survives a round trip as null.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiDeviceType;

import java.io.IOException;

public class UpdateUserLastSeen extends MtprotoUpdate {
    public static UpdateUserLastSeen fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateUserLastSeen(), data);
    }

    public static final int HEADER = 0x9;

    private int uid;
    private long date;
    private ApiDeviceType deviceType;
    private String deviceCategory;

    public UpdateUserLastSeen(int uid, long date, ApiDeviceType deviceType, String deviceCategory) {
        this.uid = uid;
        this.date = date;
        this.deviceType = deviceType;
        this.deviceCategory = deviceCategory;
    }

    public UpdateUserLastSeen() {

    }

    public int getUid() {
        return this.uid;
    }

    public long getDate() {
        return this.date;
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
        this.date = values.getLong(2);
        // Reads tag 3 with 0 as the default, and only a non-zero value becomes an ApiDeviceType.
        // Example: an update written with deviceType null has no tag 3, reads back as 0, and
        // deviceType stays null.
        int deviceType_val = values.getIntOrDefault(3, 0);
        if (deviceType_val != 0) {
            this.deviceType = ApiDeviceType.parse(deviceType_val);
        }
        this.deviceCategory = values.optString(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.uid);
        writer.writeLong(2, this.date);
        // Writes the enum's getValue so that parse can map the int back through
        // ApiDeviceType.parse.
        if (this.deviceType != null) {
            writer.writeInt(3, this.deviceType.getValue());
        }
        if (this.deviceCategory != null) {
            writer.writeString(4, this.deviceCategory);
        }
    }

    @Override
    public String toString() {
        // Lists only uid and date.
        String res = "update UserLastSeen{";
        res += "uid=" + this.uid;
        res += ", date=" + this.date;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
