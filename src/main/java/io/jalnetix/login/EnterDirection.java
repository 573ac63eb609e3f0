package io.jalnetix.login;

/**
 * 方向
 */
public enum EnterDirection {

    RIGHT_ENTER,//从右边进入
    LEFT_ENTER,//从左边进入
    /**
     * No custom animation is applied for NONE.
     */
    NONE;
}
