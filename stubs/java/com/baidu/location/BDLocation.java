// Stand-in for Baidu location's com.baidu.location.BDLocation (the SDK is not served): one fix as LocationClient
// makes it from an Android Location. Coordinates are passed on as the device gave them (no coordinate conversion).
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    /**
     * Package-private, so only this package's LocationClient makes fixes; Baidu's BDLocation has
     * public constructors.
     */
    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    /**
     * The result code: 61 for a GPS fix, 161 for a network fix, 167 when no position can be had.
     */
    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
