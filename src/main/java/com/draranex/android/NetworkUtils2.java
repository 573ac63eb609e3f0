/*
 * Maps the active network to an int code from 0 to 3, as listed below, using ConnectivityManager's
 * active NetworkInfo.
 */
package com.draranex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {
  // 0 --> noNetwork, 1 --> wifi, 2 --> cellular, 3 --> other

  /**
   * 获取网络类型
   */
  public static int getNetworkType(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager.getActiveNetworkInfo() == null) {
      return 0;
    }
    String networkType = connectivityManager.getActiveNetworkInfo().getTypeName();
    NetworkInfo.State state = connectivityManager.getActiveNetworkInfo().getState();
    // Any state other than connected or connecting, such as disconnected, counts as no network and
    // falls through to 0.
    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
      switch (networkType) {
        // The type name must match exactly, so any name besides WIFI and MOBILE maps to 3.
        case "WIFI":
          return 1;
        case "MOBILE":
          return 2;
        default:
          return 3;
      }
    }
    return 0;
  }
}
