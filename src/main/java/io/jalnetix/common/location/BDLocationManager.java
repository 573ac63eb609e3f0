/*
 * Wraps the Baidu location client. The constructor configures high-accuracy, GPS-enabled fixes
 * with addresses, in bd09ll coordinates, once per second. Each fix is copied into one shared
 * LocationEntity and passed to the registered listener. Callers start, restart or stop the client
 * through the public methods.
 */
package io.jalnetix.common.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationManager {
    public LocationClient mLocationClient = null;
    public static final String CLIENT_C_TYPE = "bd09ll";
    private OnLocationChangeListener onLocationChangeListener;
    private LocationEntity locationEntity;

    public BDLocationManager(Context mContext) {
        locationEntity = new LocationEntity();
        mLocationClient = new LocationClient(mContext);
        BDLocationListener myListener = new BDLocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setIsNeedAddress(true);

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setCoorType(CLIENT_C_TYPE);

        // Interval between requests in milliseconds, so one fix per second while the client is
        // started.
        option.setScanSpan(1000);

        option.setOpenGps(true);

        option.setLocationNotify(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);

        option.setEnableSimulateGps(false);

        option.setIsNeedAddress(true);

        option.setIsNeedLocationDescribe(true);

        mLocationClient.setLocOption(option);
    }

    public void startRequestLocation() {
        // Returns early when the client is already started, so repeated calls neither restart it
        // nor force an extra request.
        if (mLocationClient.isStarted()) {
            return;
        }
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    public void reStart() {
        mLocationClient.restart();
    }

    public void stopRequestLocation() {
        mLocationClient.stop();
    }

    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        this.onLocationChangeListener = listener;
    }

    public class BDLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The same entity object is overwritten on every fix, so a listener that keeps the
            // reference sees later values change under it.
            int locType = location.getLocType();
            locationEntity.setLongitude(location.getLongitude());
            locationEntity.setAddress(location.getAddrStr());
            locationEntity.setLatitude(location.getLatitude());
            locationEntity.setCodeType(locType);
            // Called on each received fix, before the listener is notified.
            mLocationClient.startIndoorMode();
            if (onLocationChangeListener != null) {
                onLocationChangeListener.onLocationChange(locationEntity);
            }
        }
    }
}
