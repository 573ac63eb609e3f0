/*
 * Reads the active network's capabilities once and reports the result synchronously to the
 * callback, on the calling thread.
 */
package io.jalnetix.sdk.api.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import io.jalnetix.sdk.api.UpdateDispatcher;

/**
 * Wi-Fi check for NetBroadcastReceiver. The system validates each network itself, so no probe is
 * sent from here: a validated network is real, a captive portal answers like a redirect (302),
 * anything else has no response (0).
 */
public class WifiStateChecker {

    public interface Callback {
        void onResult(boolean isRealNetWork, int responseCode);
    }

    /**
     * The flag is true only for a validated network; NetBroadcastReceiver reads true as CONNECTED.
     */
    public static void check(Callback callback) {
        Context context = UpdateDispatcher.getInstance().getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        // With no active network, or no capabilities for it, both flags stay false and the
        // callback gets (false, 0).
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        boolean validated = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        boolean needLogin = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        // A network that is up but neither validated nor a portal also gives (false, 0), the same
        // as no network; one with both flags gives (true, 302).
        callback.onResult(validated, needLogin ? 302 : 0);
    }
}
