package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

/**
 * 支付账户未绑定
 *
 */
public class PayAccountNotBindedException extends Exception {
}
