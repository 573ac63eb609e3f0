package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

/**
 * 插件不存在
 *
 */
public class PlugsNotExistException extends Exception {
}
