/*
 * Binds twelve views of the first password-recovery fragment. inject finds each view in the source
 * by id, casts it to the field's type and stores it on the target, failing when a view is missing.
 * The refresh layout and the captcha image both get a click listener that calls the fragment's
 * onClickIvAuthRefreshLL. reset clears all twelve fields to null, which the fragment calls when
 * its view is destroyed.
 */
package io.jalnetix.login.forgotpassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class ForgotPassWordStep1Fragment$$ViewInjector<T extends ForgotPassWordStep1Fragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.loginForgotPwStep1, "field 'loginForgotPwStep1'");
    target.loginForgotPwStep1 = finder.castView(view, R.id.loginForgotPwStep1, "field 'loginForgotPwStep1'");
    view = finder.findRequiredView(source, R.id.loginNameInputLayout, "field 'loginNameInputLayout'");
    target.loginNameInputLayout = finder.castView(view, R.id.loginNameInputLayout, "field 'loginNameInputLayout'");
    view = finder.findRequiredView(source, R.id.loginNameEditText, "field 'loginNameEditText'");
    target.loginNameEditText = finder.castView(view, R.id.loginNameEditText, "field 'loginNameEditText'");
    view = finder.findRequiredView(source, R.id.captchaInputLayout, "field 'captchaInputLayout'");
    target.captchaInputLayout = finder.castView(view, R.id.captchaInputLayout, "field 'captchaInputLayout'");
    view = finder.findRequiredView(source, R.id.captchaEditText, "field 'captchaEditText'");
    target.captchaEditText = finder.castView(view, R.id.captchaEditText, "field 'captchaEditText'");
    // The authLayout field is filled from the hint_layout_auth id, so the field name and the id
    // differ; this pairing must be kept if either one is renamed.
    view = finder.findRequiredView(source, R.id.hint_layout_auth, "field 'authLayout'");
    target.authLayout = finder.castView(view, R.id.hint_layout_auth, "field 'authLayout'");
    view = finder.findRequiredView(source, R.id.loginAuthRL, "field 'loginAuthRL'");
    target.loginAuthRL = finder.castView(view, R.id.loginAuthRL, "field 'loginAuthRL'");
    view = finder.findRequiredView(source, R.id.loginAuthRefreshLL, "field 'loginAuthRefreshLL' and method 'onClickIvAuthRefreshLL'");
    target.loginAuthRefreshLL = finder.castView(view, R.id.loginAuthRefreshLL, "field 'loginAuthRefreshLL'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap starts one refresh.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickIvAuthRefreshLL();
        }
      });
    view = finder.findRequiredView(source, R.id.loginAuthLoadingCPV, "field 'loginAuthLoadingCPV'");
    target.loginAuthLoadingCPV = finder.castView(view, R.id.loginAuthLoadingCPV, "field 'loginAuthLoadingCPV'");
    // The captcha image itself is a second tap target for the same refresh handler.
    view = finder.findRequiredView(source, R.id.iv_auth, "field 'ivAuth' and method 'onClickIvAuthRefreshLL'");
    target.ivAuth = finder.castView(view, R.id.iv_auth, "field 'ivAuth'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickIvAuthRefreshLL();
        }
      });
    view = finder.findRequiredView(source, R.id.warmTV, "field 'warmTV'");
    target.warmTV = finder.castView(view, R.id.warmTV, "field 'warmTV'");
  }

  @Override
  public void reset(T target) {
    // Clears every binding; callbacks that arrive later in the fragment check these fields for
    // null.
    target.nextBtn = null;
    target.loginForgotPwStep1 = null;
    target.loginNameInputLayout = null;
    target.loginNameEditText = null;
    target.captchaInputLayout = null;
    target.captchaEditText = null;
    target.authLayout = null;
    target.loginAuthRL = null;
    target.loginAuthRefreshLL = null;
    target.loginAuthLoadingCPV = null;
    target.ivAuth = null;
    target.warmTV = null;
  }
}
