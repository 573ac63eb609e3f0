package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

/**
 * 支付异常
 *
 */
public class PayException extends Exception {
}
