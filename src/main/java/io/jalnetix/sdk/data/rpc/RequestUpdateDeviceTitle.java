/*
 * Describes a request carrying one required device title string in field 1, answered with
 * ResponseVoid under HEADER 30030. The title constructor prepares a request for sending. fromBytes
 * with BserParser and parse rebuild one from bytes by reading field 1 into deviceTitle.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUpdateDeviceTitle extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 30030;

    public static RequestUpdateDeviceTitle fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUpdateDeviceTitle(), data);
    }

    private String deviceTitle;

    public RequestUpdateDeviceTitle(String deviceTitle) {
        this.deviceTitle = deviceTitle;
    }

    public RequestUpdateDeviceTitle() {

    }

    public String getDeviceTitle() {
        return this.deviceTitle;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.deviceTitle = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null title is refused with an IOException before field 1 is written. An empty string
        // passes this check.
        if (this.deviceTitle == null) {
            throw new IOException();
        }
        writer.writeString(1, this.deviceTitle);
    }

    @Override
    public String toString() {
        // A title "Phone" renders as "rpc UpdateDeviceTitle{deviceTitle=Phone}".
        String res = "rpc UpdateDeviceTitle{";
        res += "deviceTitle=" + this.deviceTitle;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
