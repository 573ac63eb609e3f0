/*
 * Turns system connectivity-change broadcasts into a NetState that is pushed to a single listener.
 * register keeps the context and subscribes this receiver to CONNECTIVITY_ACTION. setListener
 * installs the listener and reports the current state at once. After that, each matching broadcast
 * re-runs notifyListener while a listener is set. notifyListener reads the network type from
 * NetworkUtils2, and on Wi-Fi it reports from inside WifiStateChecker's callback.
 */
package io.jalnetix.sdk.api.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.jalnetix.sdk.core.log.NetworkUtils2;

public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetChangeListener listener;

    private Context context;

    /**
     * A new listener gets the current state right away, so it need not wait for the next
     * broadcast.
     */
    public void setListener(NetChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播
        this.context = context;
        context.registerReceiver(this, intentFilter);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Broadcasts that arrive before setListener are dropped, because setListener reports
            // the state itself.
            if (listener != null) {
                notifyListener();
            }
        }
    }

    /**
     * Wi-Fi is probed first: a true flag maps to CONNECTED, a response code starting with 2 or 3
     * maps to CONNECTED_NEED_LOGIN, and anything else maps to NONE.
     */
    private void notifyListener() {
        switch (NetworkUtils2.getNetworkType()) {
            case WIFI:
                //兼容 wifi 探测
                WifiStateChecker.check((isRealNetWork, responseCode) -> {
                    // The code becomes text so that only its first digit is tested when the probe
                    // fails: 302 gives "302" and maps to CONNECTED_NEED_LOGIN, while -1 gives "-1"
                    // and maps to NONE.
                    String response = String.valueOf(responseCode);
                    if (isRealNetWork) {
                        listener.onNetChanged(NetState.CONNECTED);
                    } else if (response.startsWith("2") || response.startsWith("3")) {
                        listener.onNetChanged(NetState.CONNECTED_NEED_LOGIN);
                    } else {
                        listener.onNetChanged(NetState.NONE);
                    }
                });
                break;
            // Mobile and Ethernet count as connected without any probe.
            case MOBILE:
            case ETHERNET:
                //有真实网络
                listener.onNetChanged(NetState.CONNECTED);
                break;
            default:
                listener.onNetChanged(NetState.NONE);
                break;
        }
    }

    public interface NetChangeListener {
        void onNetChanged(NetState netState);
    }
}
