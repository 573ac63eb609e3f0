/*
 * Reports whether the device lacks a usable network, using the application context held by
 * RetrofitApplication.
 */
package io.jalnetix.retrofitsdk.netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.jalnetix.retrofitsdk.RetrofitApplication;

public class NetUtil {

    /**
     * ネットワーク未接続確認処理
     *
     * @return 利用可能なネットワークがない場合はtrue
     */
    public static boolean isNetworkNoConnected() {
        ConnectivityManager cm = (ConnectivityManager) RetrofitApplication.getConText()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwi = null;
        if (cm != null) {
            nwi = cm.getActiveNetworkInfo();
        }
        // True when there is no ConnectivityManager, no active network, or the active network is
        // not available.
        return nwi == null || !nwi.isAvailable();
    }
}
