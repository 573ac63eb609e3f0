/*
 * Connects the activity's layout to its fields and click handler in the way ButterKnife's
 * generated injectors do. inject looks up each required view by resource id under the given
 * source, casts it to the field's declared type and stores it on the target. Three views,
 * acceptAuthCode, imageCaptchaLL and bindPhoneSureBtn, also get a click listener that forwards to
 * the target's single onViewClicked method, which tells them apart by view id. reset later nulls
 * every field that inject set.
 */
package io.jalnetix.chat.activity;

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

/**
 * The bound is the concrete activity, so inject can write straight into its package-private view
 * fields and call its public onViewClicked.
 */
public class DualAuthBindPhoneActivity$$ViewInjector<T extends DualAuthBindPhoneActivity>
  implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.phoneInputEditText = (ClearEditText) finder.castView(
      (View) finder.findRequiredView(source, R.id.phoneInputEditText, "field 'phoneInputEditText'"),
      R.id.phoneInputEditText, "field 'phoneInputEditText'");
    target.captchaEditText = (TextInputEditText) finder.castView(
      (View) finder.findRequiredView(source, R.id.captchaEditText, "field 'captchaEditText'"),
      R.id.captchaEditText, "field 'captchaEditText'");
    // This view is looked up once and used for both the field and the listener, so the description
    // names both uses.
    View view = (View) finder.findRequiredView(source, R.id.acceptAuthCode,
      "field 'acceptAuthCode' and method 'onViewClicked'");
    target.acceptAuthCode = (TextView) finder.castView(view, R.id.acceptAuthCode,
      "field 'acceptAuthCode'");
    // A DebouncingOnClickListener drops a repeat click that comes before the previous one has been
    // handled, so a fast double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.phoneCaptchaLL = (LinearLayout) finder.castView(
      (View) finder.findRequiredView(source, R.id.phoneCaptchaLL, "field 'phoneCaptchaLL'"),
      R.id.phoneCaptchaLL, "field 'phoneCaptchaLL'");
    target.imageCaptchaET = (TextInputEditText) finder.castView(
      (View) finder.findRequiredView(source, R.id.imageCaptchaET, "field 'imageCaptchaET'"),
      R.id.imageCaptchaET, "field 'imageCaptchaET'");
    target.imageCaptchaIV = (ImageView) finder.castView(
      (View) finder.findRequiredView(source, R.id.imageCaptchaIV, "field 'imageCaptchaIV'"),
      R.id.imageCaptchaIV, "field 'imageCaptchaIV'");
    target.imageCaptchaLoadingCPV = (CircularProgressView) finder.castView((View) finder
      .findRequiredView(source, R.id.imageCaptchaLoadingCPV, "field 'imageCaptchaLoadingCPV'"),
      R.id.imageCaptchaLoadingCPV, "field 'imageCaptchaLoadingCPV'");
    target.imageCaptchaRL = (RelativeLayout) finder.castView(
      (View) finder.findRequiredView(source, R.id.imageCaptchaRL, "field 'imageCaptchaRL'"),
      R.id.imageCaptchaRL, "field 'imageCaptchaRL'");
    // Same pattern as acceptAuthCode: one lookup serves both the field and the click listener.
    View view2 = (View) finder.findRequiredView(source, R.id.imageCaptchaLL,
      "field 'imageCaptchaLL' and method 'onViewClicked'");
    target.imageCaptchaLL = (LinearLayout) finder.castView(view2, R.id.imageCaptchaLL,
      "field 'imageCaptchaLL'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.errorTv = (TextView) finder.castView(
      (View) finder.findRequiredView(source, R.id.errorTv, "field 'errorTv'"), R.id.errorTv,
      "field 'errorTv'");
    // The confirm button is bound as a CircularProgressButton, so the cast fails if the layout
    // uses another view type under this id.
    View view3 = (View) finder.findRequiredView(source, R.id.bindPhoneSureBtn,
      "field 'bindPhoneSureBtn' and method 'onViewClicked'");
    target.bindPhoneSureBtn = (CircularProgressButton) finder.castView(view3, R.id.bindPhoneSureBtn,
      "field 'bindPhoneSureBtn'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void reset(T target) {
    target.phoneInputEditText = null;
    target.captchaEditText = null;
    target.acceptAuthCode = null;
    target.phoneCaptchaLL = null;
    target.imageCaptchaET = null;
    target.imageCaptchaIV = null;
    target.imageCaptchaLoadingCPV = null;
    target.imageCaptchaRL = null;
    target.imageCaptchaLL = null;
    target.errorTv = null;
    target.bindPhoneSureBtn = null;
  }
}
