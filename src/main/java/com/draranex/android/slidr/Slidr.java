/*
 * Makes an activity's content slidable by wrapping it in a SliderPanel. The three attach methods
 * build the panel the same way and differ only in the listener. Fixed colors, with -1 meaning
 * none, use DefaultPanelListener, while a SlidrConfig uses ConfiguredPanelListener. Each returns
 * the panel's default interface.
 */
package com.draranex.android.slidr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draranex.android.slidr.model.SlidrConfig;
import com.draranex.android.slidr.model.SlidrInterface;
import com.draranex.android.slidr.widget.SliderPanel;

public final class Slidr {
    public static SlidrInterface attach(final Activity activity) {
        return attachWithColors(activity, -1, -1);
    }


    public static SlidrInterface attachWithColors(final Activity activity, final int startColor, final int endColor) {
        SliderPanel panel = createPanel(activity, null);
        panel.setOnPanelSlideListener(new DefaultPanelListener(activity, startColor, endColor));
        return panel.getDefaultInterface();
    }


    public static SlidrInterface attachWithConfig(final Activity activity, final SlidrConfig config) {
        SliderPanel panel = createPanel(activity, config);
        panel.setOnPanelSlideListener(new ConfiguredPanelListener(activity, config));
        return panel.getDefaultInterface();
    }


    private static SliderPanel createPanel(final Activity activity, final SlidrConfig config) {
        // The decor view must already hold a child at index 0. That child is removed before being
        // added to the panel, because a view that still has a parent cannot be added to another.
        // The panel then takes index 0 of the decor. Attaching twice wraps the first panel in a
        // second one.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeViewAt(0);
        SliderPanel panel = new SliderPanel(activity, decorChild, config);
        panel.setId(SlidrIds.ViewIds.slidable_panel);
        decorChild.setId(SlidrIds.ViewIds.slidable_content);
        panel.addView(decorChild);
        decor.addView(panel, 0);
        return panel;
    }
}
