/*
 * Connection states that NetBroadcastReceiver reports to its listener.
 */
package io.jalnetix.sdk.api.common.net;

public enum NetState {
    /**
     * 连接成功
     */
    CONNECTED,
    /**
     * 需要登陆
     */
    CONNECTED_NEED_LOGIN,
    /**
     * 连接失败
     */
    NONE,
}
