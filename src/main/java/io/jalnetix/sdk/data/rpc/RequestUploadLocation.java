/*
 * Describes a request that sends a position as two required strings, longitude in field 1 and
 * latitude in field 2, answered with ResponseBool under HEADER 38282. Coordinates travel as text,
 * so each number keeps whatever format the caller wrote into the string. parse reads both fields
 * back. serialize checks each one and writes them in order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUploadLocation extends RpcRequest2<ResponseBool> {

    public static final int HEADER = 38282;

    public static RequestUploadLocation fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUploadLocation(), data);
    }

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * The arguments are longitude first, then latitude; passing them the other way round swaps
     * fields 1 and 2 without any error.
     */
    public RequestUploadLocation(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public RequestUploadLocation() {

    }

    /**
     * 经度
     */

    public String getLongitude() {
        return this.longitude;
    }

    /**
     * 纬度
     */

    public String getLatitude() {
        return this.latitude;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Field 1 is always read into longitude and field 2 into latitude, matching the write
        // order in serialize.
        this.longitude = values.readString(1);
        this.latitude = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each coordinate is checked just before it is written, so a null latitude throws after
        // longitude has already gone to the writer.
        if (this.longitude == null) {
            throw new IOException();
        }
        writer.writeString(1, this.longitude);
        if (this.latitude == null) {
            throw new IOException();
        }
        writer.writeString(2, this.latitude);
    }

    @Override
    public String toString() {
        // With longitude "10.5" and latitude "20.25" this gives "rpc
        // UploadLocation{longitude=10.5, latitude=20.25}".
        String res = "rpc UploadLocation{";
        res += "longitude=" + this.longitude;
        res += ", latitude=" + this.latitude;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
