/*
 * Copies an ApiOfficeWifi into a local model, and createApiInstance rebuilds one from the same
 * four fields in constructor order.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiOfficeWifi;

/**
 * 打卡 WiFi
 */
public class OfficeWifi {
    private int id;
    private String mac;
    private String name;
    private int intension;//信号强度

    public OfficeWifi(ApiOfficeWifi apiOfficeWifi) {
        this.id = apiOfficeWifi.getId();
        this.mac = apiOfficeWifi.getMac();
        this.name = apiOfficeWifi.getName();
        this.intension = apiOfficeWifi.getIntension();
    }

    protected ApiOfficeWifi createApiInstance() {
        return new ApiOfficeWifi(this.id, this.mac, this.name, this.intension);
    }
}
