/*
 * Turns connectivity-change broadcasts into one of four listener callbacks. NetworkUtils2
 * classifies the active network first. A result of 0 reports no network at once, and any other
 * result hands off to NetworkChecker, whose callback picks disconnected, cellular or other. Every
 * callback is skipped while listener is null.
 */
package com.draranex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetBroadcastReceiver.NetworkStateListener listener;

    public interface NetworkStateListener {
        void onNoNetwork();

        void onCellularNetwork();

        void onDisconnected();

        void onOtherNetwork();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetworkUtils2.getNetworkType(context);
            // 0 is NetworkUtils2's code for no active network that is connected or connecting, so
            // no further check is run.
            if (netWorkState == 0) {
                if (listener != null) {
                    listener.onNoNetwork();
                }
            } else {
                NetworkChecker.check(new NetworkChecker.Callback() {
                    @Override
                    public void onResult(boolean isConnected, int wifiRssi) {
                        String wifiRssiString = String.valueOf(wifiRssi);
                        if (!isConnected) {
                            if (listener != null) {
                                listener.onDisconnected();
                            }
                            return;
                        }
                        // Classifies by the leading character of wifiRssi's decimal text: 25 gives
                        // "25" and onCellularNetwork, while -50 gives "-50" and onOtherNetwork.
                        if (wifiRssiString.startsWith("2") || wifiRssiString.startsWith("3")) {
                            if (listener != null) {
                                listener.onCellularNetwork();
                            }
                        } else {
                            if (listener != null) {
                                listener.onOtherNetwork();
                            }
                        }
                    }
                });
            }
        }
    }
}
