package com.draranex.android.signverify;

/**
 * 签名验证成功监听器
 *
 */
public interface VerifySignListener {

    /**
     * 签名验证成功
     */
    abstract void onVerifySignSuccess();
}
