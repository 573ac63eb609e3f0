/*
 * Plain data holder for one location fix, filled through setters and read through getters. Every
 * field stays at 0 or null until it is set.
 */
package io.jalnetix.common.location;

import java.io.Serializable;

/**
 * One location fix as the location sources report it: coordinates, height (z), the address and
 * the source's result code. Serializable, so it travels in the location broadcast's intent.
 */
public class LocationEntity implements Serializable {

    private double latitude;
    private double longitude;
    /**
     * Carried and printed like the other coordinates, with no unit or check applied here.
     */
    private double z;
    private String address;
    /**
     * Stored exactly as the source reports it; this class gives it no meaning.
     */
    private int codeType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    @Override
    public String toString() {
        // Includes every field, with the address in quotes.
        return "LocationEntity{latitude=" + latitude + ", longitude=" + longitude + ", z=" + z
                + ", address='" + address + "', codeType=" + codeType + "}";
    }
}
