/*
 * Reads the active network's capabilities once and passes a single flag to Callback, synchronously
 * on the calling thread before check returns.
 */
package com.draranex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import io.jalnetix.MainApplication;

/**
 * Tells whether the active network still waits for a sign-in page (a captive portal), as the
 * system found when it validated the network.
 */
public class PortalLoginChecker {

    public interface Callback {
        void onChecked(boolean stillNeedLogin);
    }

    public static void check(Callback callback) {
        Context context = MainApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        // False when there is no active network or its capabilities are unavailable, so an unknown
        // state is reported as needing no login.
        callback.onChecked(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL));
    }
}
