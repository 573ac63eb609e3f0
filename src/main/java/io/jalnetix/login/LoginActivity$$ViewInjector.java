/*
 * Binds LoginActivity's view fields to views in the login layout, wires four click handlers to its
 * methods, and later clears those fields. inject looks up each id through the Finder in the given
 * source, casts the view to the field's declared type and assigns it. Views that also have a
 * handler get a DebouncingOnClickListener that forwards to a no-argument method on the target.
 * reset nulls only the fields that inject assigned.
 */
package io.jalnetix.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails rather than returning null when an id is absent from the source. The
     * description string names the field and method, so the failure says which binding broke. One
     * local view is reused for every lookup, so each listener must be attached right after its
     * lookup and before view is reassigned.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loginButton, "field 'btnSignIn' and method 'onClickBtnSignIn'");
        target.btnSignIn = finder.castView(view, R.id.loginButton, "field 'btnSignIn'");
        // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
        // fast double tap reaches onClickBtnSignIn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBtnSignIn();
            }
        });
        view = finder.findRequiredView(source, R.id.loginNameInputLayout, "field 'loginNameInputLayout'");
        target.loginNameInputLayout = finder.castView(view, R.id.loginNameInputLayout, "field 'loginNameInputLayout'");
        view = finder.findRequiredView(source, R.id.loginNameEditText, "field 'loginNameEditText'");
        target.loginNameEditText = finder.castView(view, R.id.loginNameEditText, "field 'loginNameEditText'");
        view = finder.findRequiredView(source, R.id.passwordInputLayout, "field 'passwordInputLayout'");
        target.passwordInputLayout = finder.castView(view, R.id.passwordInputLayout, "field 'passwordInputLayout'");
        view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
        target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
        view = finder.findRequiredView(source, R.id.captchaInputLayout, "field 'captchaInputLayout'");
        target.captchaInputLayout = finder.castView(view, R.id.captchaInputLayout, "field 'captchaInputLayout'");
        view = finder.findRequiredView(source, R.id.captchaEditText, "field 'captchaEditText'");
        target.captchaEditText = finder.castView(view, R.id.captchaEditText, "field 'captchaEditText'");
        view = finder.findRequiredView(source, R.id.hint_layout_auth, "field 'authLayout'");
        target.authLayout = finder.castView(view, R.id.hint_layout_auth, "field 'authLayout'");
        view = finder.findRequiredView(source, R.id.loginAuthRL, "field 'loginAuthRL'");
        target.loginAuthRL = finder.castView(view, R.id.loginAuthRL, "field 'loginAuthRL'");
        // Both this refresh layout and ivAuth below lead to the same captcha reload, because
        // onClickIvAuth only delegates to onClickIvAuthLL.
        view = finder.findRequiredView(source, R.id.loginAuthRefreshLL, "field 'loginAuthRefreshLL' and method 'onClickIvAuthLL'");
        target.loginAuthRefreshLL = finder.castView(view, R.id.loginAuthRefreshLL, "field 'loginAuthRefreshLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickIvAuthLL();
            }
        });
        view = finder.findRequiredView(source, R.id.loginAuthLoadingCPV, "field 'loginAuthLoadingCPV'");
        target.loginAuthLoadingCPV = finder.castView(view, R.id.loginAuthLoadingCPV, "field 'loginAuthLoadingCPV'");
        view = finder.findRequiredView(source, R.id.iv_auth, "field 'ivAuth' and method 'onClickIvAuth'");
        target.ivAuth = finder.castView(view, R.id.iv_auth, "field 'ivAuth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickIvAuth();
            }
        });
        view = finder.findRequiredView(source, R.id.hint_error_layout, "field 'warmLayout'");
        target.warmLayout = finder.castView(view, R.id.hint_error_layout, "field 'warmLayout'");
        view = finder.findRequiredView(source, R.id.tv_wram, "field 'tvWarm'");
        target.tvWarm = finder.castView(view, R.id.tv_wram, "field 'tvWarm'");
        view = finder.findRequiredView(source, R.id.slideBackLayout, "field 'slideBackLayout'");
        target.slideBackLayout = finder.castView(view, R.id.slideBackLayout, "field 'slideBackLayout'");
        // Only a click listener is bound here and no field keeps this view, so reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.loginInForgetPasswordTv, "method 'onClickForgotPassWordTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickForgotPassWordTv();
            }
        });
    }

    /**
     * The click listeners are left on the views themselves. Only the target's references are
     * dropped, and any later use of these fields before another inject would hit null.
     */
    @Override public void reset(T target) {
        target.btnSignIn = null;
        target.loginNameInputLayout = null;
        target.loginNameEditText = null;
        target.passwordInputLayout = null;
        target.passwordEditText = null;
        target.captchaInputLayout = null;
        target.captchaEditText = null;
        target.authLayout = null;
        target.loginAuthRL = null;
        target.loginAuthRefreshLL = null;
        target.loginAuthLoadingCPV = null;
        target.ivAuth = null;
        target.warmLayout = null;
        target.tvWarm = null;
        target.slideBackLayout = null;
    }
}
