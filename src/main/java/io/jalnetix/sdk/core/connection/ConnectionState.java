package io.jalnetix.sdk.core.connection;

/**
 * 连接状态
 */
public enum ConnectionState {

    /**
     * 连接中
     */
    CONNECTING,

    /**
     * 连接成功
     */
    CONNECTED,

    /**
     * 连接失败
     */
    FAILED,

    /**
     * 连接断开
     */
    CLOSED,
}
