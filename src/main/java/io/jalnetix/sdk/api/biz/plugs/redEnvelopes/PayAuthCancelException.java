package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

/**
 * 支付授权取消异常
 *
 */
public class PayAuthCancelException extends Exception {
}
