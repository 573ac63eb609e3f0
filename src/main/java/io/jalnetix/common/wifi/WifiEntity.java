/*
 * Immutable record of one scanned Wi-Fi network, built by WifiInfoManager from an Android
 * ScanResult together with a rough distance estimate.
 */
package io.jalnetix.common.wifi;

public class WifiEntity {

    private String name;
    private String macAddress;
    /**
     * Signal strength in dBm as the scan reported it, so normally a negative number.
     */
    private int level;
    /**
     * Estimated distance in meters from WifiInfoManager.predictDistance, truncated to a whole
     * number.
     */
    private int predictDistance;

    public WifiEntity(String name, String macAddress, int level, int predictDistance) {
        this.name = name;
        this.macAddress = macAddress;
        this.level = level;
        this.predictDistance = predictDistance;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getLevel() {
        return level;
    }

    public int getPredictDistance() {
        return predictDistance;
    }
}
