/*
 * Holds a check-in request for one attendance record. It carries the list of Wi-Fi MAC strings,
 * optional longitude and latitude strings, the attendance id, an optional special action and an
 * optional memo. The caller builds it with the full constructor, and serialize writes it out. On
 * the receiving side fromBytes fills an empty instance through parse. Both methods use the same
 * tags, 1 to 6, so a change to one must be mirrored in the other. The reply type is
 * ResponseCheckIn.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceActionType;

import java.io.IOException;
import java.util.List;

public class RequestCheckIn extends RpcRequest2<ResponseCheckIn> {
    /**
     * Returned by getHeaderKey to mark the payload as this request type.
     */
    public static final int HEADER = 38040;

    /**
     * BserParser drives parse on a blank instance, which is why the no-argument constructor
     * exists.
     */
    public static RequestCheckIn fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCheckIn(), data);
    }

    private List<String> wifiMacs;
    private String longitude;
    private String latitude;
    private int attendanceId;
    private ApiAttendanceActionType specialAction;
    private String memo;

    public RequestCheckIn(List<String> wifiMacs, String longitude, String latitude, int attendanceId, ApiAttendanceActionType specialAction, String memo) {
        this.wifiMacs = wifiMacs;
        this.longitude = longitude;
        this.latitude = latitude;
        this.attendanceId = attendanceId;
        this.specialAction = specialAction;
        this.memo = memo;
    }

    public RequestCheckIn() {

    }

    public List<String> getWifiMacs() {
        return this.wifiMacs;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public int getAttendanceId() {
        return this.attendanceId;
    }

    public ApiAttendanceActionType getSpecialAction() {
        return this.specialAction;
    }

    public String getMemo() {
        return this.memo;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.wifiMacs = values.readStringList(1);
        this.longitude = values.readOptionalString(2);
        this.latitude = values.readOptionalString(3);
        this.attendanceId = values.readInt(4);
        // Tag 5 is read with a default of 0, and 0 is taken to mean no special action, so
        // specialAction stays null. Because serialize omits tag 5 when the action is null, a null
        // action comes back as null after a round trip.
        int val_specialAction = values.readIntDefault(5, 0);
        if (val_specialAction != 0) {
            this.specialAction = ApiAttendanceActionType.parse(val_specialAction);
        }
        this.memo = values.readOptionalString(6);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The MAC list is written whatever its value, while each nullable field below is skipped
        // when null so that the reader finds it absent.
        writer.writeStringList(1, this.wifiMacs);
        if (this.longitude != null) {
            writer.writeString(2, this.longitude);
        }
        if (this.latitude != null) {
            writer.writeString(3, this.latitude);
        }
        writer.writeInt(4, this.attendanceId);
        if (this.specialAction != null) {
            writer.writeInt(5, this.specialAction.getValue());
        }
        if (this.memo != null) {
            writer.writeString(6, this.memo);
        }
    }

    @Override
    public String toString() {
        String res = "rpc CheckIn{";
        res += "wifiMacs=" + this.wifiMacs;
        res += ", longitude=" + this.longitude;
        res += ", latitude=" + this.latitude;
        res += ", attendanceId=" + this.attendanceId;
        res += ", specialAction=" + this.specialAction;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
