/*
 * Checked exception that stores the plugName passed to its constructor, with no accessor.
 */
package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

/**
 * 插件未加载
 *
 */
public class PlugsNotLoadException extends Exception {
    private String plugName;

    public PlugsNotLoadException(String plugName) {
        this.plugName = plugName;
    }
}
