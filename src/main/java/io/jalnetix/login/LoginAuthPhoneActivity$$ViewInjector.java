/*
 * Binds LoginAuthPhoneActivity's view fields to the views in its layout and sets up click
 * handling, using ButterKnife's Finder. inject looks up each required id in source, casts it to
 * the field's declared type and stores it on target. Three of the views, acceptAuthCode,
 * imageCaptchaIV and authPhoneSureBtn, also get a click listener that forwards to
 * target.onViewClicked, where the view id picks the action. reset clears every field bound here,
 * so inject must run before the activity touches any of them.
 */
package io.jalnetix.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.material.CustomerTextInputLayout;

public class LoginAuthPhoneActivity$$ViewInjector<T extends LoginAuthPhoneActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description naming the
   * field when the id is absent. castView then fails with the same kind of message when the view
   * has another type. So a layout edit that drops or retypes one of these ids breaks the screen at
   * bind time, not later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.authPhoneTitleTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.authPhoneTitleTV, "field 'authPhoneTitleTV'"), R.id.authPhoneTitleTV, "field 'authPhoneTitleTV'");
    target.captchaEditText = (TextInputEditText) finder.castView((View) finder.findRequiredView(source, R.id.captchaEditText, "field 'captchaEditText'"), R.id.captchaEditText, "field 'captchaEditText'");
    target.captchaInputLayout = (CustomerTextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.captchaInputLayout, "field 'captchaInputLayout'"), R.id.captchaInputLayout, "field 'captchaInputLayout'");
    // For clickable views the found View is kept in the local so the same instance can be cast
    // into the field and also given the listener. The description names the method too, so a
    // missing id reports both uses.
    view = (View) finder.findRequiredView(source, R.id.acceptAuthCode, "field 'acceptAuthCode' and method 'onViewClicked'");
    target.acceptAuthCode = (TextView) finder.castView(view, R.id.acceptAuthCode, "field 'acceptAuthCode'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap gives one onViewClicked call. That matters here because the call sends an SMS or
    // a validation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneCaptchaLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.phoneCaptchaLL, "field 'phoneCaptchaLL'"), R.id.phoneCaptchaLL, "field 'phoneCaptchaLL'");
    target.imageCaptchaET = (TextInputEditText) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaET, "field 'imageCaptchaET'"), R.id.imageCaptchaET, "field 'imageCaptchaET'");
    view = (View) finder.findRequiredView(source, R.id.imageCaptchaIV, "field 'imageCaptchaIV' and method 'onViewClicked'");
    target.imageCaptchaIV = (ImageView) finder.castView(view, R.id.imageCaptchaIV, "field 'imageCaptchaIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageCaptchaLoadingCPV = (CircularProgressView) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaLoadingCPV, "field 'imageCaptchaLoadingCPV'"), R.id.imageCaptchaLoadingCPV, "field 'imageCaptchaLoadingCPV'");
    target.imageCaptchaRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaRL, "field 'imageCaptchaRL'"), R.id.imageCaptchaRL, "field 'imageCaptchaRL'");
    target.imageCaptchaLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaLL, "field 'imageCaptchaLL'"), R.id.imageCaptchaLL, "field 'imageCaptchaLL'");
    target.errorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.errorTv, "field 'errorTv'"), R.id.errorTv, "field 'errorTv'");
    view = (View) finder.findRequiredView(source, R.id.authPhoneSureBtn, "field 'authPhoneSureBtn' and method 'onViewClicked'");
    target.authPhoneSureBtn = (CircularProgressButton) finder.castView(view, R.id.authPhoneSureBtn, "field 'authPhoneSureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.authInputEditText = (ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.authInputEditText, "field 'authInputEditText'"), R.id.authInputEditText, "field 'authInputEditText'");
    target.authInputLayout = (CustomerTextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.authInputLayout, "field 'authInputLayout'"), R.id.authInputLayout, "field 'authInputLayout'");
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.authPhoneTitleTV = null;
    target.captchaEditText = null;
    target.captchaInputLayout = null;
    target.acceptAuthCode = null;
    target.phoneCaptchaLL = null;
    target.imageCaptchaET = null;
    target.imageCaptchaIV = null;
    target.imageCaptchaLoadingCPV = null;
    target.imageCaptchaRL = null;
    target.imageCaptchaLL = null;
    target.errorTv = null;
    target.authPhoneSureBtn = null;
    target.authInputEditText = null;
    target.authInputLayout = null;
  }
}
