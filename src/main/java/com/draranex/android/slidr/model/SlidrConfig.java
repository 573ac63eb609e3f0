/*
 * The constructor is private, so Builder is the only way to get an instance.
 */
package com.draranex.android.slidr.model;

/**
 * Options of Slidr.attachWithConfig, made with Builder. The status bar colours stay -1, which
 * leaves the status bar untinted while sliding.
 */
public class SlidrConfig {

    private final int primaryColor = -1;
    private final int secondaryColor = -1;
    private SlidrListener listener;

    private SlidrConfig() {
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public SlidrListener getListener() {
        return listener;
    }

    public static class Builder {

        /**
         * Each Builder owns one config, and build returns that same object every time, so calling
         * listener after build also changes every config already returned.
         */
        private final SlidrConfig config = new SlidrConfig();

        public Builder listener(SlidrListener listener) {
            config.listener = listener;
            return this;
        }

        public SlidrConfig build() {
            return config;
        }
    }
}
