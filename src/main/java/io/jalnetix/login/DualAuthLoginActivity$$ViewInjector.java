/*
 * Attaches each widget field of the login activity to its view in the inflated layout, and routes
 * the tappable widgets to the activity's single click handler. inject looks up every view by
 * resource id through the finder, casts it to the field's declared type and stores it on the
 * target. reset sets those same fields back to null. inject has to run once the activity's layout
 * exists, because every lookup is required and a missing id makes it fail.
 */
package io.jalnetix.login;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

/**
 * The type parameter lets the same binding serve the activity or any subclass of it, since it only
 * touches fields and onViewClicked declared on the activity.
 */
public class DualAuthLoginActivity$$ViewInjector<T extends io.jalnetix.login.DualAuthLoginActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup. Each cast reads it right after the lookup
        // assigns it, so a find and cast pair must stay together and in order.
        View view;
        // findRequiredView fails when the id is absent from the layout, and the description names
        // the field in that error. castView then converts the view to the field's type and reports
        // the same description if the types do not match.
        view = finder.findRequiredView(source, R.id.loginNameEditText, "field 'loginNameEditText'");
        target.loginNameEditText = finder.castView(view, R.id.loginNameEditText, "field 'loginNameEditText'");
        view = finder.findRequiredView(source, R.id.loginNameInputLayout, "field 'loginNameInputLayout'");
        target.loginNameInputLayout = finder.castView(view, R.id.loginNameInputLayout, "field 'loginNameInputLayout'");
        view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
        target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
        view = finder.findRequiredView(source, R.id.passwordInputLayout, "field 'passwordInputLayout'");
        target.passwordInputLayout = finder.castView(view, R.id.passwordInputLayout, "field 'passwordInputLayout'");
        view = finder.findRequiredView(source, R.id.phoneCaptchaEditText, "field 'phoneCaptchaEditText'");
        target.phoneCaptchaEditText = finder.castView(view, R.id.phoneCaptchaEditText, "field 'phoneCaptchaEditText'");
        view = finder.findRequiredView(source, R.id.phoneCaptchaInputLayout, "field 'phoneCaptchaInputLayout'");
        target.phoneCaptchaInputLayout = finder.castView(view, R.id.phoneCaptchaInputLayout, "field 'phoneCaptchaInputLayout'");
        // The description names both a field and a method because this view also gets a click
        // binding, so a missing view breaks both.
        view = finder.findRequiredView(source, R.id.acceptAuthCode, "field 'acceptAuthCode' and method 'onViewClicked'");
        target.acceptAuthCode = finder.castView(view, R.id.acceptAuthCode, "field 'acceptAuthCode'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // dispatched, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            // Every bound click goes to the same handler, which branches on view.getId(). A new
            // clickable view therefore needs both a listener here and a case there.
            target.onViewClicked(view);
          }
        });
        view = finder.findRequiredView(source, R.id.phoneCaptchaLL, "field 'phoneCaptchaLL'");
        target.phoneCaptchaLL = finder.castView(view, R.id.phoneCaptchaLL, "field 'phoneCaptchaLL'");
        view = finder.findRequiredView(source, R.id.passwordOrPhoneAuthRL, "field 'passwordOrPhoneAuthRL'");
        target.passwordOrPhoneAuthRL = finder.castView(view, R.id.passwordOrPhoneAuthRL, "field 'passwordOrPhoneAuthRL'");
        view = finder.findRequiredView(source, R.id.captchaEditText, "field 'captchaEditText'");
        target.captchaEditText = finder.castView(view, R.id.captchaEditText, "field 'captchaEditText'");
        view = finder.findRequiredView(source, R.id.captchaInputLayout, "field 'captchaInputLayout'");
        target.captchaInputLayout = finder.castView(view, R.id.captchaInputLayout, "field 'captchaInputLayout'");
        // The captcha image is clickable; the activity reloads the captcha when it is tapped.
        view = finder.findRequiredView(source, R.id.authIV, "field 'authIV' and method 'onViewClicked'");
        target.authIV = finder.castView(view, R.id.authIV, "field 'authIV'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
        view = finder.findRequiredView(source, R.id.loginAuthLoadingCPV, "field 'loginAuthLoadingCPV'");
        target.loginAuthLoadingCPV = finder.castView(view, R.id.loginAuthLoadingCPV, "field 'loginAuthLoadingCPV'");
        view = finder.findRequiredView(source, R.id.loginAuthRL, "field 'loginAuthRL'");
        target.loginAuthRL = finder.castView(view, R.id.loginAuthRL, "field 'loginAuthRL'");
        view = finder.findRequiredView(source, R.id.acceptImageAuthRL, "field 'acceptImageAuthRL'");
        target.acceptImageAuthRL = finder.castView(view, R.id.acceptImageAuthRL, "field 'acceptImageAuthRL'");
        view = finder.findRequiredView(source, R.id.errorHintTV, "field 'errorHintTV'");
        target.errorHintTV = finder.castView(view, R.id.errorHintTV, "field 'errorHintTV'");
        // Login button taps are forwarded only while the activity keeps the button clickable,
        // which it turns off when the form is invalid.
        view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onViewClicked'");
        target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
        // This control and switchLoginTypeTv below change the login mode through the same handler.
        view = finder.findRequiredView(source, R.id.switchLoginModeTv, "field 'switchLoginModeTv' and method 'onViewClicked'");
        target.switchLoginModeTv = finder.castView(view, R.id.switchLoginModeTv, "field 'switchLoginModeTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
        view = finder.findRequiredView(source, R.id.loginInForgetPasswordTv, "field 'loginInForgetPasswordTv' and method 'onViewClicked'");
        target.loginInForgetPasswordTv = finder.castView(view, R.id.loginInForgetPasswordTv, "field 'loginInForgetPasswordTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
        view = finder.findRequiredView(source, R.id.switchLoginTypeTv, "field 'switchLoginTypeTv' and method 'onViewClicked'");
        target.switchLoginTypeTv = finder.castView(view, R.id.switchLoginTypeTv, "field 'switchLoginTypeTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
        // The content container is bound last. The activity attaches its touch listener to it
        // directly rather than through a click binding.
        view = finder.findRequiredView(source, R.id.loginContentRL, "field 'loginContentRL'");
        target.loginContentRL = finder.castView(view, R.id.loginContentRL, "field 'loginContentRL'");
      }

      /**
       * Clears each field that inject assigned, so the target stops referencing the views. The
       * click listeners set on the views themselves are left in place.
       */
      @Override public void reset(T target) {
        target.loginNameEditText = null;
        target.loginNameInputLayout = null;
        target.passwordEditText = null;
        target.passwordInputLayout = null;
        target.phoneCaptchaEditText = null;
        target.phoneCaptchaInputLayout = null;
        target.acceptAuthCode = null;
        target.phoneCaptchaLL = null;
        target.passwordOrPhoneAuthRL = null;
        target.captchaEditText = null;
        target.captchaInputLayout = null;
        target.authIV = null;
        target.loginAuthLoadingCPV = null;
        target.loginAuthRL = null;
        target.acceptImageAuthRL = null;
        target.errorHintTV = null;
        target.loginButton = null;
        target.switchLoginModeTv = null;
        target.loginInForgetPasswordTv = null;
        target.switchLoginTypeTv = null;
        target.loginContentRL = null;
      }
}
