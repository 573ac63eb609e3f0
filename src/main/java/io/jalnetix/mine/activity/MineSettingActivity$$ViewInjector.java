/*
 * Binds MineSettingActivity's views from the layout. inject looks up each required view by
 * resource id in source, stores three of them in the activity's fields, and gives eight views a
 * click listener that forwards to the activity's single onClick, which tells them apart by view
 * id. reset clears only the three stored fields, and the activity calls it when it is destroyed.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

public class MineSettingActivity$$ViewInjector<T extends MineSettingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted description
        // names the field or method in that failure message; castView then casts the found view to
        // the field's declared type.
        view = finder.findRequiredView(source, R.id.mineSettingBackLayout, "field 'mineSettingBackLayout'");
        target.mineSettingBackLayout = finder.castView(view, R.id.mineSettingBackLayout, "field 'mineSettingBackLayout'");
        // aboutLayout is both a field and a click target, so the same view is cast into the field
        // and also given a listener.
        view = finder.findRequiredView(source, R.id.aboutLayout, "field 'aboutLayout' and method 'onClick'");
        target.aboutLayout = finder.castView(view, R.id.aboutLayout, "field 'aboutLayout'");
        // Each listener is a debouncing one, so rapid repeated taps are filtered before
        // target.onClick runs; this matters most for the sign-out button, whose handler starts a
        // request and timers.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.mineSettingSignOutBtn, "field 'mineSettingSignOutBtn' and method 'onClick'");
        target.mineSettingSignOutBtn = finder.castView(view, R.id.mineSettingSignOutBtn, "field 'mineSettingSignOutBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        // From here on the views are click targets only and are not kept in any field of target.
        view = finder.findRequiredView(source, R.id.passwordSettingLayout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.noticeLayout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.readAndFireLayout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.languageLayout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.loginDeviceManagerIV, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.darkModeLayout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
    }

    /**
     * Only the stored references are cleared; listeners already set on the views stay in place.
     */
    @Override public void reset(T target) {
        target.mineSettingBackLayout = null;
        target.aboutLayout = null;
        target.mineSettingSignOutBtn = null;
    }
}
