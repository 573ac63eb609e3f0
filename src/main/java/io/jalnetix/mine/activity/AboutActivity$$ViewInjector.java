/*
 * Binds the about screen's views to the activity's fields and sends clicks on several of those
 * views to one handler on the activity. inject finds each view by resource id in the given source
 * through the ButterKnife finder, casts it to the field's type and stores it on the target. For
 * clickable views it also attaches a debouncing listener that passes the clicked view to
 * onViewClicked, which tells the views apart by id. reset nulls the same fields that inject
 * filled, so the target's view fields can be used only between the two calls.
 */
package io.jalnetix.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

/**
 * Generic over T so the same injector also serves subclasses of AboutActivity, with every field
 * reached through the typed target.
 */
public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is not in the inflated layout, so every view listed
        // here must exist in it; the quoted description is used only in that error message.
        target.currentVersionNameTV = finder.castView(finder.findRequiredView(source, R.id.currentVersionNameTV, "field 'currentVersionNameTV'"), R.id.currentVersionNameTV, "field 'currentVersionNameTV'");
        target.mineCustomerPhoneNumberTv = finder.castView(finder.findRequiredView(source, R.id.mineCustomerPhoneNumberTv, "field 'mineCustomerPhoneNumberTv'"), R.id.mineCustomerPhoneNumberTv, "field 'mineCustomerPhoneNumberTv'");
        target.textModuleRL = finder.castView(finder.findRequiredView(source, R.id.textModuleRL, "field 'textModuleRL'"), R.id.textModuleRL, "field 'textModuleRL'");
        target.mineAboutBackLayout = finder.castView(finder.findRequiredView(source, R.id.mineAboutBackLayout, "field 'mineAboutBackLayout'"), R.id.mineAboutBackLayout, "field 'mineAboutBackLayout'");
        View view;
        // One lookup serves both the field and the click listener, so the found view is kept in
        // the shared local and reused for both.
        view = finder.findRequiredView(source, R.id.customerFeedBackLayout, "field 'customerFeedBackLayout' and method 'onViewClicked'");
        target.customerFeedBackLayout = finder.castView(view, R.id.customerFeedBackLayout, "field 'customerFeedBackLayout'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener calls the same method, and the action is chosen there by the
                // clicked view's id.
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.updateBtnTV, "field 'updateBtnTV' and method 'onViewClicked'");
        target.updateBtnTV = finder.castView(view, R.id.updateBtnTV, "field 'updateBtnTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // underLineView is declared as a plain View, so the found view is stored without a cast.
        target.underLineView = finder.findRequiredView(source, R.id.underLineView, "field 'underLineView'");
        target.upgradeProgressBar = finder.castView(finder.findRequiredView(source, R.id.upgradeProgressBar, "field 'upgradeProgressBar'"), R.id.upgradeProgressBar, "field 'upgradeProgressBar'");
        target.updateContentSV = finder.castView(finder.findRequiredView(source, R.id.updateContentSV, "field 'updateContentSV'"), R.id.updateContentSV, "field 'updateContentSV'");
        target.updateContentTV = finder.castView(finder.findRequiredView(source, R.id.updateContentTV, "field 'updateContentTV'"), R.id.updateContentTV, "field 'updateContentTV'");
        target.updateVersionNameTV = finder.castView(finder.findRequiredView(source, R.id.updateVersionNameTV, "field 'updateVersionNameTV'"), R.id.updateVersionNameTV, "field 'updateVersionNameTV'");
        target.updateLoadingView = finder.castView(finder.findRequiredView(source, R.id.updateLoadingView, "field 'updateLoadingView'"), R.id.updateLoadingView, "field 'updateLoadingView'");
        view = finder.findRequiredView(source, R.id.sendLogBtn, "field 'sendLogBtn' and method 'onViewClicked'");
        target.sendLogBtn = finder.castView(view, R.id.sendLogBtn, "field 'sendLogBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These views get a click listener but no field, so the activity reaches them only through
        // the clicked view, and reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.mineCustomerPhoneNumberLl, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.mineAboutLayout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.jalnetixLogoIv, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.copyAuthBtn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.exitTestModeBtn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the field references are cleared; the click listeners set in inject stay on the
        // views themselves.
        target.currentVersionNameTV = null;
        target.mineCustomerPhoneNumberTv = null;
        target.textModuleRL = null;
        target.mineAboutBackLayout = null;
        target.customerFeedBackLayout = null;
        target.updateBtnTV = null;
        target.underLineView = null;
        target.upgradeProgressBar = null;
        target.updateContentSV = null;
        target.updateContentTV = null;
        target.updateVersionNameTV = null;
        target.updateLoadingView = null;
        target.sendLogBtn = null;
    }
}
