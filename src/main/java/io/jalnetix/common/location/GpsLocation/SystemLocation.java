/*
 * Tracks device location through the platform LocationManager, using the GPS and network
 * providers. The constructor builds a Handler on the calling thread, then starts a worker thread
 * that prepares its own Looper and runs init. Provider callbacks therefore arrive on the worker,
 * while listener notification happens on the constructing thread. Provider callbacks turn enable,
 * disable and fix events into messages, and the handler switches providers and forwards fixes to
 * the listener through one shared LocationEntity. onDestroy removes both subscriptions and quits
 * the worker's Looper.
 */
package io.jalnetix.common.location.GpsLocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import io.jalnetix.common.location.LocationEntity;
import io.jalnetix.common.location.OnLocationChangeListener;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;

import java.util.List;

public class SystemLocation {
    /**
     * Message codes for provider state changes, handled by the callback in the constructor.
     */
    private static final int PROVIDE_GPS_ENABLE = 0;
    private static final int PROVIDE_GPS_DISABLE = 1;
    private static final int PROVIDE_NETWORK_ENABLE = 2;
    private static final int PROVIDE_NETWORK_DISABLE = 3;

    /**
     * Message codes for fixes from each provider; both codes take the same path in the handler.
     */
    private static final int LOCATION_GPS = 4;
    private static final int LOCATION_NETWORK = 5;

    private LocationManager locationManager;
    private Handler handler;
    private Looper looper;
    private Thread thread;
    private Context context;
    private List<String> allProvides;
    private LocationListener gpsListener, networkListener;
    private LocationEntity locationEntity;

    private OnLocationChangeListener onLocationChangeListener;

    public SystemLocation(Context context) {
        // Handler(Callback) binds to the constructing thread's Looper, so that thread must already
        // have one, and every message below is handled there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // GPS came back on, so the network subscription is dropped and only the GPS
                    // subscription, if any, remains.
                    case PROVIDE_GPS_ENABLE:
                        networkUnSubscrib();
                        break;
                    case PROVIDE_GPS_DISABLE:
                        // With GPS off, this falls back to network updates; the null check in
                        // openNetworkUpdate prevents a second registration.
                        openNetworkUpdate();
                        break;
                    case PROVIDE_NETWORK_ENABLE:
                        break;
                    case PROVIDE_NETWORK_DISABLE:
                        openGpsUpdate();
                        break;
                    case LOCATION_NETWORK:
                    case LOCATION_GPS:
                        Location location = (Location) msg.obj;
                        if (location != null) {
                            locationEntity.setLongitude(location.getLongitude());
                            locationEntity.setLatitude(location.getLatitude());
                            if (SystemLocation.this.context != null) {
                                Logger.w(locationEntity.toString());
                            }
                            if (onLocationChangeListener != null) {
                                onLocationChangeListener.onLocationChange(locationEntity);
                            }
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
        this.context = context;

        thread = new Thread(new Runnable() {//用单独的looper去处理
            @Override
            public void run() {
                Looper.prepare();
                // Locks on the Runnable itself, since this here is the anonymous instance. looper
                // is assigned before init, so the update requests below receive a non-null Looper.
                synchronized (this) {
                    SystemLocation.this.looper = Looper.myLooper();
                    notifyAll();
                    init();
                }
                // Blocks here, dispatching location callbacks, until onDestroy quits the Looper.
                Looper.loop();
            }
        });
        thread.start();
    }

    public boolean init() {
        locationEntity = new LocationEntity();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // All known providers, enabled or not; later subscriptions check membership in this list.
        allProvides = locationManager.getAllProviders();
        judgeLocationSetting(context);

        // GPS is requested first and network second, so both may be subscribed at once until a GPS
        // enable message drops the network one.
        openGpsUpdate();
        openNetworkUpdate();

        // Picks the provider for the last-known fix: GPS when the device has it, otherwise
        // network. If neither exists, the string stays empty and no cached fix is read.
        String provider = "";
        if (allProvides.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (allProvides.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }

        if (StringUtils.hasText(provider)) {
            Logger.e("provider:" + provider);
            // A cached fix, if there is one, is reported at once so the listener need not wait for
            // the first update; this call runs on the worker thread.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                Logger.e( "location:" + location.toString() + "。provider:" + provider);
                locationEntity.setLongitude(location.getLongitude());
                locationEntity.setLatitude(location.getLatitude());
                if (onLocationChangeListener != null) {
                    onLocationChangeListener.onLocationChange(locationEntity);
                }
            }
        }
        return true;
    }

    private void openGpsUpdate() {
        if (gpsListener == null) {
            if (allProvides.contains(LocationManager.GPS_PROVIDER)) {//先取gps的
                gpsListener = new ProvideListener(LocationManager.GPS_PROVIDER);
                // Updates come at most every 5000 ms and only after moving 5 m, delivered on the
                // worker Looper.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, gpsListener, looper);
            }
        }
    }

    private void openNetworkUpdate() {
        if (networkListener == null) {
            if (allProvides.contains(LocationManager.NETWORK_PROVIDER)) {//再取网络的
                networkListener = new ProvideListener(LocationManager.NETWORK_PROVIDER);
                // Zero time and zero distance ask for every network fix the provider produces.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener, looper);
            }
        }
    }

    private void gpsUnSubscrib() {
        if (locationManager != null && gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
            gpsListener = null;
        }
    }

    private void networkUnSubscrib() {
        if (locationManager != null && networkListener != null) {
            locationManager.removeUpdates(networkListener);
            networkListener = null;
        }
    }

    /**
     * Prefers the last GPS fix when GPS is enabled and falls back to the network provider's last
     * fix, which may still be null.
     */
    private Location getBestLocation() {
        Location location = null;
        if (locationManager.getProviders(true).contains(LocationManager.GPS_PROVIDER)) {//先取gps的
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {//再取网络的
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    private boolean isLocalPermissionAllowed() {
        boolean result = false;
        // Only the coarse location permission is checked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    private boolean isNetworkPermissionAllowed() {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    /**
     * True only when the GPS provider is currently enabled; other enabled providers do not count.
     */
    public static boolean judgeLocationSetting(Context context) {
        boolean result = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            result = true;
        }
        return result;
    }

    public class ProvideListener implements LocationListener {
        private String provider;

        public ProvideListener(String provider) {
            this.provider = provider;
        }

        /**
         * Posts the fix to the handler for listener delivery, and also writes it into the shared
         * entity here on the worker thread, so that entity is written from two threads.
         */
        @Override
        public void onLocationChanged(Location location) {
            Message msg = Message.obtain();
            // Only GPS or network listeners are created in this class, so one of these branches
            // always sets what.
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                msg.what = LOCATION_GPS;
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                msg.what = LOCATION_NETWORK;
            }
            msg.obj = location;
            handler.sendMessage(msg);

            if (location != null) {
                locationEntity.setLongitude(location.getLongitude());
                locationEntity.setLatitude(location.getLatitude());
            }
            if (SystemLocation.this.context != null) {
                Logger.w(locationEntity.toString());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                handler.sendEmptyMessage(PROVIDE_GPS_ENABLE);
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                handler.sendEmptyMessage(PROVIDE_NETWORK_ENABLE);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.v("pagetan-loc", "onProviderDisabled");
            judgeLocationSetting(context);
            // Rechecks which providers are still enabled, so a single disable event can post both
            // the GPS and the network fallback messages.
            List<String> providers = locationManager.getProviders(true);
            if (!providers.contains(LocationManager.GPS_PROVIDER)) {
                handler.sendEmptyMessage(PROVIDE_GPS_DISABLE);
            }
            if (!providers.contains(LocationManager.NETWORK_PROVIDER)) {
                handler.sendEmptyMessage(PROVIDE_NETWORK_DISABLE);
            }
        }
    }

    /**
     * Removes both provider subscriptions, clears their listeners and ends the worker thread's
     * looper.
     */
    public void onDestroy() {
        gpsUnSubscrib();
        networkUnSubscrib();
        if (looper != null) {
            // Ends Looper.loop on the worker, which lets its run method return.
            looper.quit();
        }
    }

    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        this.onLocationChangeListener = listener;
    }

}
