/*
 * Reads the active network's state from ConnectivityManager and reports it through Callback in one
 * synchronous pass, so the callback runs on the calling thread before check returns. The connected
 * flag comes from the system's validation flag. The second value comes from WifiManager on Wi-Fi
 * and from NetworkUtils2 otherwise.
 */
package com.draranex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import io.jalnetix.MainApplication;

/**
 * Asks the system whether the active network reaches the internet (the platform validates each
 * network itself, so no probe is sent from here).
 */
public class NetworkChecker {

    public interface Callback {
        /**
         * wifiRssi is the Wi-Fi signal strength (negative dBm) on Wi-Fi; on other networks it is
         * NetworkUtils2's type, 2 cellular or 3 other.
         */
        void onResult(boolean isConnected, int wifiRssi);
    }

    public static void check(Callback callback) {
        Context context = MainApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        // With no active network the capabilities stay null, so the result is not connected and
        // the non-Wi-Fi branch is taken.
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        boolean isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        int wifiRssi;
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // On Wi-Fi the value is the current signal strength in dBm, for example -55.
            wifiRssi = wifiManager.getConnectionInfo().getRssi();
        } else {
            wifiRssi = NetworkUtils2.getNetworkType(context);
        }
        callback.onResult(isConnected, wifiRssi);
    }
}
