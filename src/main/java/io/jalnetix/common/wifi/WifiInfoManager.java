/*
 * Turns the system's latest Wi-Fi scan results into WifiEntity objects, each carrying a rough
 * distance estimate. getListEntities reads the cached results from WifiManager, getWifiEntities
 * walks them, and scanResultToEntity converts each one by passing its frequency and signal level
 * to predictDistance. No scan is started here, so the list is only as fresh as the last scan the
 * system ran.
 */
package io.jalnetix.common.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiInfoManager {

    private final WifiManager wifiManager;

    public WifiInfoManager(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * A null result gives null rather than an entity.
     */
    public WifiEntity scanResultToEntity(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }
        int predictDistance = predictDistance(scanResult.frequency, scanResult.level);
        return new WifiEntity(scanResult.SSID, scanResult.BSSID, scanResult.level, predictDistance);
    }

    /**
     * 根据公式计算wifi距离
     */
    private int predictDistance(int frequency, int wifiRssi) {
        // LgD = (27.55 - (20Lg(f)) + |W|)/20.0
        double doubleDis = 10.0d;
        // Solves the free-space path loss formula for distance, with frequency in MHz and distance
        // in meters. Example: 2412 MHz at -50 dBm gives (27.55 - 67.65 + 50) / 20 ≈ 0.495, and
        // 10^0.495 ≈ 3.13.
        double log = (27.55d - (20.0d * Math.log10(frequency)) + Math.abs(wifiRssi)) / 20.0d;
        // The cast truncates toward zero, so 3.13 becomes 3 and any estimate under 1 m becomes 0.
        return (int) Math.pow(doubleDis, log);
    }

    public List<WifiEntity> getWifiEntities(List<ScanResult> scanResults) {
        List<WifiEntity> entities = new ArrayList<WifiEntity>();
        // Null or empty input returns a new empty list, never null.
        if (scanResults == null || scanResults.size() == 0) {
            return entities;
        }

        for (ScanResult scanResult : scanResults) {
            // A null element in the input becomes a null element in the output.
            WifiEntity entity = scanResultToEntity(scanResult);
            entities.add(entity);
        }

        return entities;
    }

    public List<WifiEntity> getListEntities() {
        List<ScanResult> results = wifiManager.getScanResults();
        return getWifiEntities(results);
    }
}
