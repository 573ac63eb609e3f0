/*
 * Screen where the user sets a phone number before dual authentication. On creation it looks up
 * the stored user, pre-fills the phone field and shows the keyboard. Tapping acceptAuthCode checks
 * the number, starts the resend countdown, clears the captcha field and runs a request whose
 * result is reported as SMS sent or failed. Tapping bindPhoneSureBtn checks the number and
 * captcha, then runs UserManager.queryUserInfo and drives the button's progress state from the
 * outcome. All validation and request errors are shown in errorTv, either from errorResId through
 * showErrorTip or as a direct message.
 */
package io.jalnetix.chat.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.login.AuthCodeCountDownTimer;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

/**
 * 双重认证前需要设置手机号码的界面
 */
public class DualAuthBindPhoneActivity extends BaseToolbarActivity {

  private static final String TAG = "DualAuthBindPhoneActivity";

  ClearEditText phoneInputEditText;
  TextInputEditText captchaEditText;
  TextView acceptAuthCode;
  LinearLayout phoneCaptchaLL;
  TextInputEditText imageCaptchaET;
  ImageView imageCaptchaIV;
  CircularProgressView imageCaptchaLoadingCPV;
  RelativeLayout imageCaptchaRL;
  LinearLayout imageCaptchaLL;
  TextView errorTv;
  CircularProgressButton bindPhoneSureBtn;

  private String phone;
  /**
   * Created lazily by startCountDown and reused, so one timer drives the acceptAuthCode label.
   */
  private AuthCodeCountDownTimer countDownTimer;
  /**
   * Cached on the first updateAcceptButton call. The cast assumes the acceptAuthCode background is
   * a GradientDrawable.
   */
  private GradientDrawable acceptButtonBackground;
  /**
   * String resource id for the current error. Zero means no error, and showErrorTip then hides
   * errorTv.
   */
  private int errorResId;

  @Override public void activityCreate(Bundle savedInstanceState) {
    super.activityCreate(savedInstanceState);
    addContentViewBelowToolbar(R.layout.dual_auth_bind_phone_activity);
    setToolbarLeftTextView(getString(R.string.dual_auth_bind_phone_title));
    // The loading transition is stopped at the end of showUserInfo, after the fields are filled.
    startTransitionLoading();

    final UserExVM userExVM =
        UserManager.getInstance().findUserExVM(AuthBizApi.getInstance().getStoredFlag());
    if (userExVM == UserExVM.Companion.getNULL()) {
      phone = "";
    }

    showUserInfo(userExVM);
  }

  private void showUserInfo(final UserExVM userExVM) {
    phone = userExVM.getPhoneNo();
    imageCaptchaLL.setVisibility(View.GONE);

    // Indeterminate mode plus progress 0 is the idle state. The other values used below are 50
    // while a bind request runs, 100 on success and -1 on failure.
    bindPhoneSureBtn.setIndeterminateProgressMode(true);
    bindPhoneSureBtn.setProgress(0);
    if (StringUtils.hasText(phone)) {
      phoneInputEditText.setText(phone);
      // The cursor goes to the end of the pre-filled number, e.g. position 11 for an 11-digit
      // phone.
      phoneInputEditText.setSelection(phone.length());
    }
    phoneInputEditText.setFocusable(true);
    phoneInputEditText.setFocusableInTouchMode(true);
    phoneInputEditText.requestFocus();
    KeyboardUtil.showInputMethod(phoneInputEditText);
    stopTransitionLoading();
    updateAcceptButton();
  }

  private void updateAcceptButton() {
    if (acceptButtonBackground == null) {
      acceptButtonBackground = (GradientDrawable) acceptAuthCode.getBackground();
    }
    // While a countdown is still running, its onFinish is called instead of drawing the idle style
    // below.
    if (countDownTimer != null && countDownTimer.isCounting()) {
      countDownTimer.onFinish();
    } else {
      // A 1dp stroke is converted to pixels for the screen density, e.g. 3px at a density of 3.0.
      acceptButtonBackground.setStroke(DensityUtils.dip2px(this, 1.0f),
          ContextCompat.getColor(this, R.color.accept_captcha_stoke_color));
      acceptButtonBackground.setColor(Color.WHITE);
      acceptAuthCode.setText(getString(R.string.forgot_re_acept_auth_code));
      acceptAuthCode.setTextColor(ContextCompat.getColor(this, R.color.accept_captcha_text_color));
      acceptAuthCode.setClickable(true);
    }
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.acceptAuthCode:
        //获取验证码
        phone = phoneInputEditText.getText().toString();
        if (!StringUtils.hasText(phone)) {
          errorResId = R.string.login_switch_type_phone_empty;
          showErrorTip();
          return;
        } else if (!RegExpConstants.PATTERN_PHONE.matcher(phone).matches()) {
          errorResId = R.string.login_switch_type_phone_regex_error;
          showErrorTip();
          return;
        }
        // The countdown starts before the request is sent and is not stopped in onSmsSendError.
        startCountDown();
        resetCaptchaInput();

        UserManager.getInstance()
            .fetchUserName(phone)
            .compose(CommonRxLifeCycle.<String>autoUnSubscribeActivityOnDestroy(this))
            .compose(CommonRxLifeCycle.<String>schedulers())
            .subscribe(this::onSmsSendSuccess, this::onSmsSendError);
        break;

      case R.id.bindPhoneSureBtn:
        phone = phoneInputEditText.getText().toString();
        if (!StringUtils.hasText(phone)) {
          errorResId = R.string.login_switch_type_phone_empty;
          showErrorTip();
          return;
        } else if (!RegExpConstants.PATTERN_PHONE.matcher(phone).matches()) {
          errorResId = R.string.login_switch_type_phone_regex_error;
          showErrorTip();
          return;
        }

        final String captcha = captchaEditText.getText().toString();
        // A missing captcha is shown as direct text and does not change errorResId.
        if (!StringUtils.hasText(captcha)) {
          errorTv.setText(getString(R.string.login_auth_phone_captcha_empty));
          errorTv.setVisibility(View.VISIBLE);
          return;
        } else {
          errorTv.setVisibility(View.INVISIBLE);
        }

        // 50 shows the spinning state until onBindPhoneSuccess or onBindPhoneError sets the next
        // value.
        bindPhoneSureBtn.setProgress(50);
        // 设置手机号码。
        UserManager.getInstance()
            .queryUserInfo(phone, captcha)
            .compose(CommonRxLifeCycle.<String>autoUnSubscribeActivityOnDestroy(this))
            .compose(CommonRxLifeCycle.<String>schedulers())
            .subscribe(this::onBindPhoneSuccess, this::onBindPhoneError);
        break;
    }
  }

  private void onSmsSendSuccess(String data) throws Exception {
    Logger2.debug(TAG, "短信验证码发送成功。");
    CustomToast.makeText(this, R.string.phone_sms_send_success, Toast.LENGTH_SHORT).show();
  }

  private void onSmsSendError(Throwable throwable) throws Exception {
    CustomToast.makeText(this, getString(R.string.accept_auth_failed), Toast.LENGTH_SHORT).show();
    // handException maps the throwable to a string resource id. showErrorTip shows it unless the
    // id is 0.
    errorResId = ExceptionUtils.handException(throwable);
    showErrorTip();
    Logger2.error(TAG, "短信验证码发送失败：" + ExceptionUtils.getErrorMessageByException(throwable));
    throwable.printStackTrace();
  }

  private void onBindPhoneSuccess(String data) throws Exception {
    bindPhoneSureBtn.setProgress(100);
    CustomToast.makeText(this, R.string.dual_auth_bind_phone_success, Toast.LENGTH_SHORT).show();
    // The 500ms delay leaves the completed state and toast on screen before the activity closes.
    bindPhoneSureBtn.postDelayed(this::finish, 500L);
    Logger2.info(TAG, "设置手机号码成功。");
  }

  private void onBindPhoneError(Throwable throwable) throws Exception {
    errorTv.setText(ExceptionUtils.getErrorMessageByException(throwable));
    errorTv.setVisibility(View.VISIBLE);
    Logger2.info(TAG, "设置手机号码失败：" + ExceptionUtils.getErrorMessageByException(throwable));

    // -1 is the button's error state. It stays until resetBindButton sets 0 again one minute later
    // (60 * 1000 ms).
    bindPhoneSureBtn.setProgress(-1);
    // 1分钟后恢复初始状态。
    bindPhoneSureBtn.postDelayed(this::resetBindButton, 60 * 1000L);
  }

  private void resetBindButton() {
    bindPhoneSureBtn.setProgress(0);
  }

  //自动弹出键盘
  private void resetCaptchaInput() {
    captchaEditText.setText("");
    captchaEditText.setFocusable(true);
    captchaEditText.setFocusableInTouchMode(true);
    captchaEditText.requestFocus();
    KeyboardUtil.showInputMethod(captchaEditText);
  }

  private void startCountDown() {
    // Repeated taps reuse the existing timer, and one that is still counting is not restarted.
    if (countDownTimer == null) {
      countDownTimer = new AuthCodeCountDownTimer(this, acceptAuthCode);
    }
    if (countDownTimer.isCounting()) {
      return;
    }
    countDownTimer.start();
  }

  private void showErrorTip() {
    // errorTv is set to INVISIBLE rather than GONE, so hiding the message keeps its space in the
    // layout.
    if (errorResId != 0) {
      errorTv.setVisibility(View.VISIBLE);
      errorTv.setText(errorResId);
    } else {
      errorTv.setVisibility(View.INVISIBLE);
      errorTv.setText("");
    }
  }
}
