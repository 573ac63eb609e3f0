/*
 * Public static mutable fields that any code can read and overwrite directly.
 */
package io.jalnetix.sdk.api.common.state;

/**
 * 全局共享的状态值
 */
public class StateHolder {
    public static String token = "";

    /**
     * 状态码，初始值为 -1
     */
    public static int status = -1;

    /**
     * 时间戳，初始值为 -1
     */
    public static long timestamp = -1;

}
