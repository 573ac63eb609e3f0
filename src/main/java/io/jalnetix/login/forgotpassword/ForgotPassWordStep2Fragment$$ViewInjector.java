/*
 * Binds the views of the receive-method screen to the fields of ForgotPassWordStep2Fragment and
 * wires its two selection cards to the fragment's onClick. inject looks up each view by id in
 * source, casts it and stores it on target, and reset clears the same five fields. inject must run
 * before the fragment reads any of these fields.
 */
package io.jalnetix.login.forgotpassword;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class ForgotPassWordStep2Fragment$$ViewInjector<T extends ForgotPassWordStep2Fragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails here with
     * an error naming the field, instead of leaving a null field for later code to hit.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.phoneTypeCardView, "field 'phoneTypeCardView' and method 'onClick'");
        target.phoneTypeCardView = (MaterialCardView) finder.castView(view, R.id.phoneTypeCardView, "field 'phoneTypeCardView'");
        // Both cards share target.onClick, which tells them apart by view id. The debouncing
        // listener filters rapid repeat taps, so one tap gives one selection callback.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        // The label views get no click handler; only the cards react to taps.
        target.phoneTypeTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.phoneTypeTV, "field 'phoneTypeTV'"), R.id.phoneTypeTV, "field 'phoneTypeTV'");
        view = (View) finder.findRequiredView(source, R.id.emailTypeCardView, "field 'emailTypeCardView' and method 'onClick'");
        target.emailTypeCardView = (MaterialCardView) finder.castView(view, R.id.emailTypeCardView, "field 'emailTypeCardView'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        target.emailTypeTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emailTypeTV, "field 'emailTypeTV'"), R.id.emailTypeTV, "field 'emailTypeTV'");
        target.loginForgotPwStep2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.loginForgotPwStep2, "field 'loginForgotPwStep2'"), R.id.loginForgotPwStep2, "field 'loginForgotPwStep2'");
    }

    /**
     * Clears every field set in inject, so the fragment keeps no references to the destroyed view
     * hierarchy.
     */
    @Override public void reset(T target) {
        target.phoneTypeCardView = null;
        target.phoneTypeTV = null;
        target.emailTypeCardView = null;
        target.emailTypeTV = null;
        target.loginForgotPwStep2 = null;
    }
}
