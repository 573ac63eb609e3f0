/*
 * Wraps a single name that is set only by the constructor and has no getter.
 */
package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

/**
 * 插件名称
 *
 */
public class PlugNameHolder {
    private String name;

    public PlugNameHolder(String name) {
        this.name = name;
    }
}
