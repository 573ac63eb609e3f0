// Stand-in for Baidu location's com.baidu.location.LocationClient (the SDK is not served): hands on to Android's
// LocationManager, so the listeners get the device's own fixes (GPS and network providers), on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final int TYPE_GPS_LOCATION = 61;
    private static final int TYPE_NETWORK_LOCATION = 161;
    private static final int TYPE_SERVER_ERROR = 167;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener deviceListener = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks the device for updates every scan span (ms). Without location permission the listeners get one
     * result with code 167 (no position) instead.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            for (String provider : providers()) {
                // The scan span is passed straight on as the update interval, so a span below 1000
                // ms, which Baidu takes as locating once, keeps updates coming here.
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0, deviceListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            handler.post(() -> deliver(new BDLocation(TYPE_SERVER_ERROR, 0, 0, null)));
        }
    }

    /**
     * Hands the device's last known fix (GPS first) to the listeners, later on the main thread.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        try {
            for (String provider : providers()) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    // Only a cached fix is handed on, and when no provider has one no listener
                    // hears anything; Baidu's requestLocation asks for a fresh fix instead.
                    handler.post(() -> report(last));
                    return;
                }
            }
        } catch (SecurityException e) {
            handler.post(() -> deliver(new BDLocation(TYPE_SERVER_ERROR, 0, 0, null)));
        }
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        locationManager.removeUpdates(deviceListener);
        started = false;
    }

    /**
     * Indoor positioning is Baidu's own service; the device's fixes go on as before.
     */
    public void startIndoorMode() {
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        List<String> all = locationManager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void report(Location location) {
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TYPE_GPS_LOCATION : TYPE_NETWORK_LOCATION;
        String address = option.isNeedAddress ? address(location) : null;
        deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(), address));
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * The address through Android's Geocoder; null when there is none.
     */
    private String address(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            return null;
        }
    }
}
