/*
 * Holds a check-out request for an attendance record, using the same field layout as the check-in
 * request. It carries Wi-Fi MAC strings under tag 1, optional longitude and latitude under tags 2
 * and 3, the attendance id under tag 4, an optional special action under tag 5 and an optional
 * memo under tag 6. serialize and parse must keep these tag numbers in step. fromBytes rebuilds an
 * instance by running parse on an empty object. The reply is a ResponseCheckOut.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceActionType;

import java.io.IOException;
import java.util.List;

public class RequestCheckOut extends RpcRequest2<ResponseCheckOut> {
    /**
     * Key reported by getHeaderKey so that this payload is told apart from other requests.
     */
    public static final int HEADER = 38050;

    /**
     * Decoding path: a blank instance is passed to BserParser, which calls parse to set every
     * field.
     */
    public static RequestCheckOut fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCheckOut(), data);
    }

    private List<String> wifiMacs;
    private String longitude;
    private String latitude;
    private int attendanceId;
    private ApiAttendanceActionType specialAction;
    private String memo;

    public RequestCheckOut(List<String> wifiMacs, String longitude, String latitude, int attendanceId, ApiAttendanceActionType specialAction, String memo) {
        this.wifiMacs = wifiMacs;
        this.longitude = longitude;
        this.latitude = latitude;
        this.attendanceId = attendanceId;
        this.specialAction = specialAction;
        this.memo = memo;
    }

    public RequestCheckOut() {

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
        // A missing or zero tag 5 leaves specialAction null, because 0 stands for no action. For
        // example, an instance built with a null action writes no tag 5, reads back 0, and stays
        // null.
        int val_specialAction = values.readIntDefault(5, 0);
        if (val_specialAction != 0) {
            this.specialAction = ApiAttendanceActionType.parse(val_specialAction);
        }
        this.memo = values.readOptionalString(6);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the MAC list and the int id are written unconditionally. Each nullable string or
        // action is guarded so that null turns into an absent tag instead of a written value.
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
        String res = "rpc CheckOut{";
        res += "wifiMacs=" + this.wifiMacs;
        res += ", longitude=" + this.longitude;
        res += ", latitude=" + this.latitude;
        res += ", attendanceId=" + this.attendanceId;
        res += ", specialAction=" + this.specialAction;
        res += ", memo=" + this.memo;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
