/*
 * Binds the code-entry screen's views to ForgotPassWordStep3Fragment and routes three of them to
 * its single onClickGetCode handler. inject looks up and casts eleven views into the target's
 * fields, then attaches debounced click listeners to the resend text, the next button and the
 * image-captcha container. reset nulls the eleven fields. The fragment dispatches on the view id,
 * so each clickable id here must match a case in onClickGetCode.
 */
package io.jalnetix.login.forgotpassword;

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
import io.jalnetix.material.CustomerTextInputLayout;

public class ForgotPassWordStep3Fragment$$ViewInjector<T extends ForgotPassWordStep3Fragment> implements ButterKnife.Injector<T> {
    /**
     * Every view is required: a layout missing any of these ids fails during binding, and the
     * message names the field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.loginForgotPwStep3 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.loginForgotPwStep3, "field 'loginForgotPwStep3'"), R.id.loginForgotPwStep3, "field 'loginForgotPwStep3'");
        target.forgotPassWordStep3TV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.forgotPassWordStep3TV, "field 'forgotPassWordStep3TV'"), R.id.forgotPassWordStep3TV, "field 'forgotPassWordStep3TV'");
        target.captchaInputLayout = (CustomerTextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.captchaInputLayout, "field 'captchaInputLayout'"), R.id.captchaInputLayout, "field 'captchaInputLayout'");
        target.captchaEditText = (TextInputEditText) finder.castView((View) finder.findRequiredView(source, R.id.captchaEditText, "field 'captchaEditText'"), R.id.captchaEditText, "field 'captchaEditText'");
        // The resend text view is both stored and clickable. The fragment's countdown timer
        // switches its clickability on and off, and this listener only fires while it is
        // clickable.
        view = (View) finder.findRequiredView(source, R.id.aceptAuthCode, "field 'aceptAuthCode' and method 'onClickGetCode'");
        target.aceptAuthCode = (TextView) finder.castView(view, R.id.aceptAuthCode, "field 'aceptAuthCode'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickGetCode(p0);
                }
            });
        target.imageCaptchaLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaLL, "field 'imageCaptchaLL'"), R.id.imageCaptchaLL, "field 'imageCaptchaLL'");
        target.imageCaptchaET = (TextInputEditText) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaET, "field 'imageCaptchaET'"), R.id.imageCaptchaET, "field 'imageCaptchaET'");
        target.imageCaptchaIV = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaIV, "field 'imageCaptchaIV'"), R.id.imageCaptchaIV, "field 'imageCaptchaIV'");
        target.imageCaptchaLoadingCPV = (CircularProgressView) finder.castView((View) finder.findRequiredView(source, R.id.imageCaptchaLoadingCPV, "field 'imageCaptchaLoadingCPV'"), R.id.imageCaptchaLoadingCPV, "field 'imageCaptchaLoadingCPV'");
        target.errorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.errorTv, "field 'errorTv'"), R.id.errorTv, "field 'errorTv'");
        // The next button submits the entered code. The fragment drives its progress states while
        // the ticket request runs, and a tap reaches the same handler as the other two views.
        view = (View) finder.findRequiredView(source, R.id.forgotPassWordStep3NextButton, "field 'forgotPassWordStep3NextButton' and method 'onClickGetCode'");
        target.forgotPassWordStep3NextButton = (CircularProgressButton) finder.castView(view, R.id.forgotPassWordStep3NextButton, "field 'forgotPassWordStep3NextButton'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickGetCode(p0);
                }
            });
        // imageCaptchaRL has no field; it is looked up only to attach the click that reloads the
        // image captcha.
        view = (View) finder.findRequiredView(source, R.id.imageCaptchaRL, "method 'onClickGetCode'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickGetCode(p0);
                }
            });
    }

    /**
     * Clears the eleven bound fields. imageCaptchaRL needs no clearing because it was never
     * stored, and the click listeners already attached stay on their views.
     */
    @Override public void reset(T target) {
        target.loginForgotPwStep3 = null;
        target.forgotPassWordStep3TV = null;
        target.captchaInputLayout = null;
        target.captchaEditText = null;
        target.aceptAuthCode = null;
        target.imageCaptchaLL = null;
        target.imageCaptchaET = null;
        target.imageCaptchaIV = null;
        target.imageCaptchaLoadingCPV = null;
        target.errorTv = null;
        target.forgotPassWordStep3NextButton = null;
    }
}
