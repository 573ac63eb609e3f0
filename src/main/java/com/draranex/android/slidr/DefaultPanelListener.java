/*
 * Reacts to SliderPanel events for one activity. As the panel slides it blends the status bar
 * color from a start color to an end color. When the panel closes it finishes the activity with no
 * exit animation. A color of -1 (0xFFFFFFFF, opaque white) means no color, and open and state
 * events are ignored.
 */
package com.draranex.android.slidr;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.os.Build;

import com.draranex.android.slidr.widget.SliderPanel;

class DefaultPanelListener implements SliderPanel.PanelSlideListener {
    private final Activity activity;

    private final int startColor;
    private final int endColor;

    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();


    DefaultPanelListener(final Activity activity, final int startColor, final int endColor) {
        this.activity = activity;

        this.startColor = startColor;
        this.endColor = endColor;
    }


    @Override
    public void onPanelClosed() {
        activity.finish();
        // Passing 0 for both animations suppresses the usual exit transition.
        activity.overridePendingTransition(0, 0);
    }


    @Override
    public void onPanelSlide(float offset) {
        // setStatusBarColor exists only from Lollipop on. The evaluator gives the start color at
        // offset 0, the end color at 1, and a per-channel blend in between.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasColors()) {
            int newColor = (int) colorEvaluator.evaluate(offset, getStartColor(), getEndColor());
            activity.getWindow().setStatusBarColor(newColor);
        }
    }


    protected int getStartColor() {
        return startColor;
    }


    protected int getEndColor() {
        return endColor;
    }


    /**
     * Reads through the getters, not the fields, so subclasses that supply colors elsewhere are
     * checked correctly.
     */
    protected boolean hasColors() {
        return getStartColor() != -1 && getEndColor() != -1;
    }


    @Override
    public void onPanelStateChanged(int state) {
        // Nothing to do
    }


    @Override
    public void onPanelOpened() {
        // Nothing to do
    }
}
