/*
 * Answers connectivity questions from the system ConnectivityManager, using a context stored by
 * init; CoreSdk.init2 calls init, and both queries need it to have run first. isNetworkAvailable
 * reports whether an active network is connected. getNetworkType sorts the active network into the
 * NetworkType values and logs the result.
 */
package io.jalnetix.sdk.core.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 网络状态检测工具类
 */
public final class NetworkUtils2 {
    /**
     * 网络状态类型
     */
    public enum NetworkType {NONE, MOBILE, ETHERNET, WIFI}

    /**
     * Set by init and read by both queries; it is null until init runs.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * 是否有网络连接
     *
     * @return true表示有网络连接,false表示无网络连接
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // No active network, or one that exists but is not connected, gives false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * 获取当前网络类型
     *
     * @return 当前网络类型
     */
    public static NetworkType getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Logger2.info("NetworkUtils", "checkNetWorkState 'connectivityManager == null' 当前网络类型为 NONE");
            return NetworkType.NONE;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Logger2.info("NetworkUtils", "checkNetWorkState 'activeNetwork == null' 当前网络类型为 NONE");
            return NetworkType.NONE;
        }
        // On Android Q and later, an NR (5G) radio is reported as MOBILE when the active
        // network is itself a mobile network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A missing TelephonyManager or a non-NR radio falls through to the type switch; an NR
            // match returns the same MOBILE the switch would, differing only in the log line.
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) {
                Logger2.info("NetworkUtils", "checkNetWorkState 当前网络类型为 5G.");
                return NetworkType.MOBILE;
            }
        }
        Logger2.info("NetworkUtils", "checkNetWorkState 当前网络类型为 :" + activeNetwork.getTypeName());
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            // Any other active network type, such as a VPN or Bluetooth link, is reported as NONE.
            default:
                return NetworkType.NONE;
        }
    }
}
