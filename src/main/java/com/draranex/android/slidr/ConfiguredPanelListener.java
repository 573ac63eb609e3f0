/*
 * Drives slide behaviour from a SlidrConfig: panel events are forwarded to the config's listener
 * when one is set, and the status bar colors come from the config. Because both color getters are
 * overridden, the -1 values passed to the super constructor are never read, and hasColors tests
 * the config colors.
 */
package com.draranex.android.slidr;

import android.app.Activity;

import com.draranex.android.slidr.model.SlidrConfig;

class ConfiguredPanelListener extends DefaultPanelListener {
    private final SlidrConfig config;


    ConfiguredPanelListener(final Activity activity, final SlidrConfig config) {
        super(activity, -1, -1);
        this.config = config;
    }


    @Override
    public void onPanelStateChanged(final int state) {
        // Forwards panel states unchanged; the parent ignores them.
        if (config.getListener() != null) {
            config.getListener().onSlideStateChanged(state);
        }
    }


    @Override
    public void onPanelClosed() {
        // A listener returning true from onSlideClosed takes over closing, so the activity is not
        // finished.
        if (config.getListener() == null || !config.getListener().onSlideClosed()) {
            super.onPanelClosed();
        }
    }


    @Override
    public void onPanelOpened() {
        if (config.getListener() != null) {
            config.getListener().onSlideOpened();
        }
    }


    @Override
    public void onPanelSlide(final float slideOffset) {
        // The status bar color is updated before the listener hears the new offset.
        super.onPanelSlide(slideOffset);

        if (config.getListener() != null) {
            config.getListener().onSlideChange(slideOffset);
        }
    }


    @Override
    protected int getStartColor() {
        return config.getPrimaryColor();
    }


    @Override
    protected int getEndColor() {
        return config.getSecondaryColor();
    }
}
