/*
 * Copies an ApiOfficeGeo into a local model and can rebuild an equal API object. Only the
 * coordinates and residual are exposed through getters.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiOfficeGeo;

/**
 * 打卡地点
 */
public class OfficeGeo {
    private int id;
    private double longitude;//经度
    private double latitude;//纬度
    private String name;
    private int residual;//允许的偏差（米）
    private String address;

    public OfficeGeo(ApiOfficeGeo apiOfficeGeo) {
        this.id = apiOfficeGeo.getId();
        this.longitude = apiOfficeGeo.getLongitude();
        this.latitude = apiOfficeGeo.getLatitude();
        this.name = apiOfficeGeo.getName();
        this.residual = apiOfficeGeo.getResidual();
        this.address = apiOfficeGeo.getAddress();
    }

    /**
     * Passes the fields in the same order the constructor read them, so the rebuilt ApiOfficeGeo
     * matches the source.
     */
    protected ApiOfficeGeo createApiInstance() {
        return new ApiOfficeGeo(this.id, this.longitude, this.latitude, this.name, this.residual, this.address);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getResidual() {
        return residual;
    }
}
