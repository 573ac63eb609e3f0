/*
 * Binds the dark mode screen's switch, label, two mode text views and details card to a
 * DarkModeSettingActivity. Debounced clicks on the switch and on both mode labels go to
 * onViewClicked with the clicked view, so that method can branch on its id. reset nulls all five
 * fields.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class DarkModeSettingActivity$$ViewInjector<T extends DarkModeSettingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A click listener on a SwitchCompat runs after the switch has toggled, so onViewClicked
        // reads the new checked state.
        view = finder.findRequiredView(source, R.id.darkModeSC, "field 'darkModeSC' and method 'onViewClicked'");
        target.darkModeSC = finder.castView(view, R.id.darkModeSC, "field 'darkModeSC'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The label and the details card are bound as fields only; the activity shows or hides
        // them as the mode changes.
        view = finder.findRequiredView(source, R.id.settingModeBySelf, "field 'settingModeBySelf'");
        target.settingModeBySelf = finder.castView(view, R.id.settingModeBySelf, "field 'settingModeBySelf'");
        // Both mode labels share onViewClicked with the switch; the view id tells them apart.
        view = finder.findRequiredView(source, R.id.modeNormalTV, "field 'modeNormalTV' and method 'onViewClicked'");
        target.modeNormalTV = finder.castView(view, R.id.modeNormalTV, "field 'modeNormalTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.modeDarkTV, "field 'modeDarkTV' and method 'onViewClicked'");
        target.modeDarkTV = finder.castView(view, R.id.modeDarkTV, "field 'modeDarkTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.modeDetailsCV, "field 'modeDetailsCV'");
        target.modeDetailsCV = finder.castView(view, R.id.modeDetailsCV, "field 'modeDetailsCV'");
    }

    @Override
    public void reset(T target) {
        // Listeners attached in inject stay on the views; only the five fields are cleared.
        target.darkModeSC = null;
        target.settingModeBySelf = null;
        target.modeNormalTV = null;
        target.modeDarkTV = null;
        target.modeDetailsCV = null;
    }
}
