/*
 * Drives a login screen with three modes held in loginMode: 1 is phone number plus password, 2 is
 * user name plus password, and 3 is phone number plus SMS code. Any mode gains an image captcha
 * once the server asks for one. Text changes stream into the loginName, password and captchaCode
 * fields, and a combined stream enables the login button when isFormValid passes for the current
 * mode. A button tap or keyboard Done runs attemptLogin, which reads and checks the inputs;
 * performLogin then chains the AuthBizApi calls, reacts to a captcha demand, registers the push
 * token and opens RootActivity. On failure, handleErrorTag maps the server's error tag to UI
 * changes, and a two-factor error hands off to LoginAuthPhoneActivity after a delay.
 */
package io.jalnetix.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.ExceptionWrapBean;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.BadgeManagerUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.sdk.core.log.NetworkUtils2;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.SentryManager;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.login.forgotpassword.ForgotPassWordActivity;
import io.jalnetix.material.CustomerTextInputLayout;
import io.jalnetix.push.PushUtil;
import io.jalnetix.retrofitsdk.netutils.RetrofitHttpMethods;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.push.PushRegistrar;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.data.auth.AuthState;
import io.jalnetix.sdk.api.data.auth.TwoFactorTicket;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

/**
 * 双重认证的登录页面.
 */
public class DualAuthLoginActivity extends BaseToolbarActivity {
  private static final String LOG_TAG = "DualAuthLoginActivity";
  /**
   * 登录输入框
   */
  ClearEditText loginNameEditText;
  /**
   * Enabled and disabled together with loginNameEditText. refreshLoginMode switches its hint
   * between the phone and user-name texts.
   */
  CustomerTextInputLayout loginNameInputLayout;
  /**
   * 密码输入框
   */
  ClearEditText passwordEditText;
  CustomerTextInputLayout passwordInputLayout;
  /**
   * The SMS code field is read only in attemptLogin, only in mode 3, and its value is trimmed
   * there.
   */
  TextInputEditText phoneCaptchaEditText;
  CustomerTextInputLayout phoneCaptchaInputLayout;
  /**
   * 接受验证码
   */
  TextView acceptAuthCode;
  /**
   * 手机接收验证码入口布局.
   */
  LinearLayout phoneCaptchaLL;

  /**
   * 输入手机号或输入密码布局.
   */
  RelativeLayout passwordOrPhoneAuthRL;
  /**
   * Holds the image captcha answer. It is cleared after invalid-credential and invalid-captcha
   * errors so the user types a fresh one.
   */
  TextInputEditText captchaEditText;
  CustomerTextInputLayout captchaInputLayout;
  /**
   * Shows the decoded captcha bitmap as its background. It is hidden while loginAuthLoadingCPV
   * spins, and tapping it loads a new captcha.
   */
  ImageView authIV;
  /**
   * 加载验证码的动画.
   */
  CircularProgressView loginAuthLoadingCPV;
  /**
   * CircularProgressView 加载的逻辑.
   */
  RelativeLayout loginAuthRL;
  /**
   * captcha UI
   */
  LinearLayout acceptImageAuthRL;
  /**
   * Single error line. showErrorHint fills it from errorResId, while validateInput writes to it
   * directly.
   */
  TextView errorHintTV;
  /**
   * Progress marks the login state: 0 idle, 50 while a request runs, 100 on success and -1 on
   * error. After an error it returns to 0 after 900 ms.
   */
  CircularProgressButton loginButton;
  /**
   * 切换登录方式模式
   */
  TextView switchLoginModeTv;
  TextView loginInForgetPasswordTv;
  /**
   * Moves between user-name login (mode 2) and the phone modes.
   */
  TextView switchLoginTypeTv;
  /**
   * Its touch listener hides the keyboard when the user taps the background.
   */
  RelativeLayout loginContentRL;
  /**
   * 登录模式.
   */
  private int loginMode = 1;

  /**
   * 是否需要验证码。
   */
  private boolean captchaRequired;
  /**
   * Kept in sync with the field by the text stream and the focus listener, and trimmed in
   * attemptLogin. It is sent as a phone number or a user name depending on loginMode.
   */
  private String loginName;
  /**
   * Starts from the stored account's password. handleErrorTag clears it when a phone or email code
   * has expired.
   */
  private String password;
  /**
   * Sent with both password logins and SMS logins, and required only while captchaRequired is
   * true.
   */
  private String captchaCode;
  /**
   * Assigned only in attemptLogin in mode 3, and sent with validateSms.
   */
  private String phoneCaptcha;
  /**
   * Filled by ensureDeviceImei and passed to both the user-name and the phone auth start calls.
   */
  private String deviceImei;
  /**
   * Set in setupLoginForm after the device-id check, so it stays null when that check fails.
   */
  private String versionName;
  /**
   * The last base64 captcha payload drawn, kept so showCaptchaImage can skip redrawing an
   * identical payload.
   */
  private byte[] captchaBytes;
  /**
   * 切换到手机号登录前保存的用户名.
   */
  private String savedLoginName;
  /**
   * 输入框错误提示 res id.
   */
  private int errorResId;
  /**
   * 需要去验证手机吗?
   */
  private boolean needTwoFactor;
  /**
   * 二次校验失败之后的错误信息.
   */
  private byte[] exceptionData;
  /**
   * 定时器.
   */
  private AuthCodeCountDownTimer smsTimer;
  /**
   * Cached on the first call to updateAcceptButton. The cast requires acceptAuthCode's background
   * to be a GradientDrawable.
   */
  private GradientDrawable acceptButtonBackground;

  /**
   * 输入框的监听.
   */
  private Disposable loginNameDisposable;
  /**
   * These per-field subscriptions are disposed in onDestroy only when the activity is finishing.
   * The combined button-state stream is tied to destroy separately.
   */
  private Disposable passwordDisposable;
  private Disposable captchaDisposable;
  private Disposable phoneCaptchaDisposable;
  /**
   * 是否在请求中
   */
  private boolean requesting;
  /**
   * 键盘的高度.
   */
  private int keyboardHeight = 0;
  /**
   * 触摸屏幕按下时候的坐标点.
   */
  private float[] touchDownPosition = new float[2];
  /**
   * 密码输入框当前的 end icon 模式, -11 表示尚未设置.
   */
  private int passwordEndIconMode = -11;

  @Override
  public void activityCreate(Bundle savedInstanceState) {
    super.activityCreate(savedInstanceState);
    addContentViewBelowToolbar(R.layout.dual_auth_login_activity);
    setToolbarLeftTextView(getResources().getString(R.string.login_tour_sign_in), 0);
    // Starts push registration only when no push token is stored yet.
    if (!StringUtils.hasText(PreferenceUtils.getPushToken())) {
      PushUtil.registerPush(this);
    }
    // 登录信息
    restoreSavedAccount();
    // Runs after restoreSavedAccount, so the stored credentials are already in the fields when the
    // text streams subscribe and when focusFirstEmptyField chooses where to put the cursor.
    setupLoginForm();
    // Applies the mode chosen by restoreSavedAccount to the hints, input types and visibility of
    // the fields.
    refreshLoginMode();
    //进入登录页面,清除掉app的 badge 数目.
    BadgeManagerUtils.resetBadgeCount(this);
  }

  /**
   * 设置登录表单.
   */
  private void setupLoginForm() {
    // Without a device id the rest of the setup is skipped: no IME options, editor actions, text
    // streams or initial focus are set, and the error hint stays showing.
    if (!ensureDeviceImei()) {
      return;
    }
    loginButton.setIndeterminateProgressMode(true);
    loginButton.setProgress(0);
    // Next on the login name moves on to the password field. Done on the other three fields
    // submits through bindEditorActions.
    loginNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    captchaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    phoneCaptchaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

    // 监听输入的完成.
    bindEditorActions();
    versionName = AppUtils.getVersionName();
    // 监听密码输入框的状态.改变登录按钮的背景色
    bindInputObservables();
    // 总是将光标落在空的位置
    focusFirstEmptyField();
  }

  /**
   * 恢复历史登录的账号信息.
   */
  private void restoreSavedAccount() {
    loginButton.setIndeterminateProgressMode(true);
    loginButton.setProgress(0);
    // 登录页面初次显示.
    loginName = AuthBizApi.getInstance().getAccount();
    password = AuthBizApi.getInstance().getPassword();
    // Picks end icon mode 1 when no password is stored and 2 when one is, applied through
    // setPasswordEndIconMode.
    setPasswordEndIconMode(!StringUtils.hasText(password) ? 1 : 2);

    if (StringUtils.hasText(loginName) && StringUtils.hasText(password)) {

      // A stored name that fails PATTERN_PHONE selects user-name mode 2; otherwise phone-password
      // mode 1. For example, a name made of letters gives mode 2.
      if (!RegExpConstants.PATTERN_PHONE.matcher(loginName).matches()) {
        loginMode = 2;
      } else {
        loginMode = 1;
      }
      // Enables the button at once for stored credentials, without waiting for the combined text
      // stream.
      updateLoginButtonState(true);
      loginNameEditText.setText(loginName);
      passwordEditText.setText(password);
      passwordEditText.requestFocus();
      // Posted so the cursor is placed after the text set just above has been laid out.
      passwordEditText.post(() -> moveCursorToPasswordEnd());
    } else {
      updateLoginButtonState(false);
    }
    loginContentRL.setOnTouchListener((v, event) -> onLoginContentTouch(v, event));
  }

  /**
   * 将光标落在末尾.
   */
  private void moveCursorToPasswordEnd() {
    if (passwordEditText.getText() != null && passwordEditText.getText().length() > 0) {
      passwordEditText.setSelection(this.password.length());
    }
  }

  /**
   * 点击输入框之外的触发器
   */
  private boolean onLoginContentTouch(View v, MotionEvent event) {
    // 20 dp converted to pixels for this screen's density.
    int MAX_CLICK_DISTANCE = DensityUtils.dip2px(this, 20);
    switch (event.getAction()) {
      //按住 操作
      case MotionEvent.ACTION_DOWN:
        touchDownPosition[0] = event.getX();
        touchDownPosition[1] = event.getY();
        break;
      //提起 操作
      case MotionEvent.ACTION_UP:
        if (touchDownPosition[0] - event.getX() < MAX_CLICK_DISTANCE
            && touchDownPosition[1] - event.getY() < MAX_CLICK_DISTANCE) {
          KeyboardUtil.hideInputMethod(loginNameEditText);
        }
        break;
    }
    // Returning true consumes the gesture, which is what makes the container receive ACTION_UP
    // after its ACTION_DOWN.
    return true;
  }

  /**
   * Takes the id cached by RetrofitHttpMethods and falls back to AppUtils.getDeviceSerial, storing
   * a fallback back into RetrofitHttpMethods for later requests. If both are empty, it shows the
   * error hint and returns false.
   */
  private boolean ensureDeviceImei() {
    deviceImei = RetrofitHttpMethods.getInstance().getDeviceImei();
    if (!StringUtils.hasText(deviceImei)) {
      Logger2.error(LOG_TAG, "deviceId 未获取到, 重新获取一次。");
      deviceImei = AppUtils.getDeviceSerial();
      if (!StringUtils.hasText(deviceImei)) {
        Logger2.error(LOG_TAG, "重新获取 deviceId 时，没有获取到。");
        errorResId = R.string.error_get_device_id_error;
        showErrorHint();
        return false;
      } else {
        RetrofitHttpMethods.getInstance().setDeviceImei(deviceImei);
      }
    }
    return true;
  }

  /**
   * 监听登录和密码输入框的状态.改变登录按钮的背景色.
   */
  private void bindInputObservables() {
    // textChanges also emits the field's current text when subscribed, which gives combineLatest a
    // starting value for each field.
    Observable<CharSequence> loginNameObservable = com.jakewharton.rxbinding3.widget.RxTextView.textChanges(loginNameEditText)
        .filter(charSequence -> !charSequence.equals(loginNameEditText.getText().toString()))
        .compose(CommonRxLifeCycle.schedulers());
    loginNameDisposable = loginNameObservable.subscribe(charSequence -> loginName = charSequence.toString());

    Observable<CharSequence> passwordObservable = com.jakewharton.rxbinding3.widget.RxTextView.textChanges(passwordEditText)
        .filter(charSequence -> !charSequence.equals(passwordEditText.getText().toString()))
        .compose(CommonRxLifeCycle.schedulers());
    // skip(1) drops the emission made on subscription, so only edits update password and the end
    // icon.
    passwordDisposable = passwordObservable.skip(1).subscribe(c -> {
      password = c.toString();
      // 密码相关刷新
      if (!StringUtils.hasText(password)) {
        // An emptied password switches the end icon to mode 1; this stream never sets mode 2.
        setPasswordEndIconMode(1);
      }
    });
    Observable<CharSequence> captchaObservable = com.jakewharton.rxbinding3.widget.RxTextView.textChanges(captchaEditText)
        .filter(
            charSequence -> !charSequence.equals(captchaEditText.getText().toString()))
        .compose(CommonRxLifeCycle.schedulers());
    captchaDisposable = captchaObservable.subscribe(c -> captchaCode = c.toString());

    Observable<CharSequence> phoneCaptchaObservable = com.jakewharton.rxbinding3.widget.RxTextView.textChanges(phoneCaptchaEditText)
        .filter(
            charSequence -> !charSequence.equals(phoneCaptchaEditText.getText().toString()))
        .compose(CommonRxLifeCycle.schedulers());
    // This subscription keeps no value. The SMS code stream only feeds combineLatest, and
    // phoneCaptcha itself is set in attemptLogin.
    phoneCaptchaDisposable = phoneCaptchaObservable.subscribe(
        phoneCaptchaVal -> phoneCaptchaVal.toString());
    loginNameEditText.setMyOnFocusChangeListener((v, hasFocus) -> {
      // 登录框失去焦点时校验手机号格式
      loginName =
          loginNameEditText.getText() != null ? loginNameEditText.getText().toString() : "";

      // The check runs only after the field has lost focus, only for non-empty text, and only in
      // phone modes 1 and 3. A valid number sets errorResId to 0, which clears an earlier hint.
      if (StringUtils.hasText(loginName) && !loginNameEditText.hasFocus()
          //只有手机号登录的时候才进行限制
          && (loginMode == 1 || loginMode == 3)) {
        if (!RegExpConstants.PATTERN_PHONE.matcher(loginName).matches()) {
          errorResId = R.string.login_switch_type_phone_regex_error;
        } else {
          errorResId = 0;
        }
        showErrorHint();

      }
    });
    // Emits once all four streams have emitted and again on each later change. isFormValid reads
    // loginMode and captchaRequired at that moment, so a mode switch alone does not recompute the
    // button state.
    Observable<Boolean> canSignInObservable = Observable.combineLatest(loginNameObservable, passwordObservable,
        captchaObservable, phoneCaptchaObservable,
        (loginName, password, captchaCode, phoneCaptcha) -> isFormValid(loginName, password,
            captchaCode, phoneCaptcha));

    canSignInObservable.compose(CommonRxLifeCycle.schedulers())
        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
        .subscribe(this::updateLoginButtonState);

    //保存可用的键盘的高度.
    KeyboardUtil.listenerToSaveKeyboardHeight(loginNameEditText, this);

    // Records the keyboard height the first time the keyboard is seen open, then removes itself.
    // onLoginSuccess stores the value.
    loginNameEditText.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (KeyboardUtil.isInputMethodShow(loginNameEditText)) {
              keyboardHeight = KeyboardUtil.getInputMethodHeightInShow(loginNameEditText,
                  DualAuthLoginActivity.this);
              loginNameEditText.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          }
        });
  }

  /**
   * 判断登录的表单数据是否有效.
   */
  private Boolean isFormValid(CharSequence loginName, CharSequence password,
      CharSequence captchaCode, CharSequence phoneCaptcha) {
    // Modes 1 and 2 need a name and a password, and mode 3 needs a name and an SMS code; each also
    // needs the captcha text when captchaRequired is set. Example: mode 3 with a name, an SMS code
    // and an empty captcha gives false only if a captcha is required. Any other mode gives false.
    switch (loginMode) {
      case 1:
      case 2:
        if (captchaRequired) {
          return StringUtils.hasText(loginName.toString()) &&
              StringUtils.hasText(password.toString()) &&
              StringUtils.hasText(captchaCode.toString());
        } else {
          return StringUtils.hasText(loginName.toString()) &&
              StringUtils.hasText(password.toString());
        }
      case 3:
        if (captchaRequired) {
          return StringUtils.hasText(loginName.toString()) &&
              StringUtils.hasText(phoneCaptcha.toString()) &&
              StringUtils.hasText(captchaCode.toString());
        } else {
          return StringUtils.hasText(loginName.toString()) &&
              StringUtils.hasText(phoneCaptcha.toString());

        }
      default:
        return false;
    }
  }

  // 登录表单检查.
  private void focusFirstEmptyField() {
    // Focuses the first empty field, name before password, and opens the keyboard for it. When
    // both are filled the keyboard is hidden.
    if (loginNameEditText.getText() != null &&
        !StringUtils.hasText(loginNameEditText.getText().toString())) { //是否为空
      loginNameEditText.requestFocus();
      KeyboardUtil.showInputMethod(loginNameEditText);
    } else if (passwordEditText.getText() != null &&
        !StringUtils.hasText(passwordEditText.getText().toString())) { //密码是否为空
      passwordEditText.requestFocus();
      KeyboardUtil.showInputMethod(passwordEditText);
    } else {
      KeyboardUtil.hideInputMethod(passwordEditText);
    }
  }

  /**
   * 发起登录请求
   */
  private void performLogin() {
    //标记发送请求
    requesting = true;
    // Inputs stay disabled until onLoginSuccess stops for a captcha or onLoginError runs. A full
    // success leaves them disabled while navigating away.
    disableInputs();
    // Maybe.just(1) only starts the chain, and createLoginRequest builds the mode-specific
    // request. onPasswordAuthSuccess reacts to a captcha demand before push registration runs on a
    // new thread, and onLoginSuccess sees the same AuthState. An error from any step skips the
    // later steps and goes to onLoginError.
    Maybe.just(1)
        .compose(CommonRxLifeCycle.schedulers())
        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
        .flatMap((Function) (Function<Integer, MaybeSource>) integer -> createLoginRequest(integer))
        .compose(CommonRxLifeCycle.schedulers())
        .doOnSuccess((Consumer<AuthState>) authState -> onPasswordAuthSuccess(authState))
        .observeOn(Schedulers.newThread())
        .doOnSuccess((Consumer<AuthState>) authState -> registerPushToken(authState))
        .compose(CommonRxLifeCycle.schedulers())
        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
        .subscribe((Consumer<AuthState>) this::onLoginSuccess, (Consumer<Throwable>) this::onLoginError);
  }

  private MaybeSource createLoginRequest(Integer integer) throws Exception {
    // Modes 1 and 2 start user-name auth and then validate the password. Mode 3 sends the phone
    // number, the SMS code and the captcha to validateSms.
    if (loginMode != 3) {
      return AuthBizApi.getInstance().startUsernameAuth(loginName, deviceImei, versionName)
          .compose(CommonRxLifeCycle.schedulers())
          .flatMap((Function) (Function<AuthState, MaybeSource>) this::requestPasswordLogin);
    }
    return AuthBizApi.getInstance()
        .validateSms(loginName, phoneCaptcha, captchaCode)
        .compose(CommonRxLifeCycle.schedulers());
  }

  /**
   * 根据第一步获取的结果,继续完成后续的登录操作.
   */
  private MaybeSource requestPasswordLogin(AuthState authState) throws Exception {
    // The state returned by the first step is not inspected; the password step always follows.
    return AuthBizApi.getInstance().validatePassword(loginName, password,
        captchaCode);
  }

  private void onPasswordAuthSuccess(AuthState authState) throws Exception {
    requesting = false;
    Logger2.info("DualAuthLoginActivity", "authPassword then doOnSuccess...");
    // A captcha demand shows the captcha block with a spinner and fetches the image. It also sets
    // captchaRequired, which isFormValid and validateInput then enforce.
    if (authState == AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA) { // 需要增加验证码输入的步骤
      this.captchaRequired = true;
      acceptImageAuthRL.setVisibility(View.VISIBLE);
      captchaEditText.requestFocus();
      authIV.setVisibility(View.GONE);
      loginAuthLoadingCPV.setVisibility(View.VISIBLE);
      refreshCaptcha(true);
    } else {
      captchaRequired = false;
    }
  }

  private void registerPushToken(AuthState authState) throws Exception {
    // Registration runs only when a push token is stored. Its result is ignored and its errors are
    // only logged, so it never fails the login chain.
    if (StringUtils.hasText(PreferenceUtils.getPushToken())) {
      Logger2
          .info("DualAuthLoginActivity",
              "注册厂家推送 pushToken = " + PreferenceUtils.getPushToken());
      PushRegistrar.getInstance()
          .registerPush(PreferenceUtils.getPushToken(),
              PreferenceUtils.getPushClientBrand())
          .compose(CommonRxLifeCycle.schedulers())
          .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(
              this))
          .subscribe(result -> {
              }, throwable -> Logger2.error(LOG_TAG,
                  "registerPush :" + ExceptionUtils.getErrorMessageByException(throwable)));
    }
    Logger2.info("loginActivity", "pushToken end ");
  }

  private void onLoginSuccess(AuthState authState) throws Exception {
    AppUtils.saveDeviceSerial();
    Logger2.info("DualAuthLoginActivity", "SdkAPI.getOrg() then subscribe()...");
    // A positive height means the layout listener saw the keyboard open.
    if (keyboardHeight > 0) {
      PreferenceUtils.recordKeyboardHeight(keyboardHeight);
    }
    // 需要图片验证码时停留在登录页面, 等待用户输入验证码.
    if (authState == AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA) {
      loginButton.setProgress(0);
      enableInputs();
      return;
    }
    loginButton.setProgress(100);
    // When an earlier error set needTwoFactor, a successful response does not open RootActivity.
    if (!needTwoFactor) {
      loginButton.postDelayed(() -> navigateToRoot(), 900);
    }
    SentryManager.setSentryUserInfo();
  }

  private void navigateToRoot() {
    // No navigation happens while isShowingUpdate is set.
    if (isShowingUpdate) {
      return;
    }
    Intent intent = new Intent(this, RootActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * needTwoFactor is read after handleError. When this callback already runs on the main thread,
   * runOnUiThread processes the tag immediately, so a NEED_TWO_FACTOR error is seen here.
   */
  private void onLoginError(Throwable throwable) throws Exception {
    requesting = false;
    Logger2.info("DualAuthLoginActivity", "getOrg then doOnError...");
    enableInputs();
    // 将界面返回按钮设置为可点击
    setToolbarReturnEnable(true);
    handleError(throwable, true);
    if (needTwoFactor) {
      loginButton.postDelayed(() -> finishWithExceptionData(), 900);
    }
  }

  /**
   * Finishes even when handleTwoFactorException returns early, for example on a null payload.
   */
  private void finishWithExceptionData() {
    handleTwoFactorException(exceptionData);
    finish();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The text subscriptions are released only when the activity is truly finishing.
    if (!isFinishing()) {
      return;
    }
    if (loginNameDisposable != null) {
      loginNameDisposable.dispose();
    }
    if (passwordDisposable != null) {
      passwordDisposable.dispose();
    }
    if (captchaDisposable != null) {
      captchaDisposable.dispose();
    }
    if (phoneCaptchaDisposable != null) {
      phoneCaptchaDisposable.dispose();
    }
  }

  /**
   * 设置输入框可用
   */
  private void enableInputs() {
    loginNameInputLayout.setEnabled(true);
    loginNameEditText.setEnabled(true);
    passwordInputLayout.setEnabled(true);
    passwordEditText.setEnabled(true);
    captchaInputLayout.setEnabled(true);
    captchaEditText.setEnabled(true);
    phoneCaptchaInputLayout.setEnabled(true);
    phoneCaptchaEditText.setEnabled(true);
    // Calls the focused view's focus listener with hasFocus true so it updates itself after being
    // re-enabled.
    if (getCurrentFocus() != null
        && getCurrentFocus().getOnFocusChangeListener() != null) {
      getCurrentFocus().getOnFocusChangeListener().onFocusChange(getCurrentFocus(), true);
    }
  }

  /**
   * 设置输入框不可用
   */
  private void disableInputs() {
    loginNameInputLayout.setEnabled(false);
    loginNameEditText.setEnabled(false);
    passwordInputLayout.setEnabled(false);
    passwordEditText.setEnabled(false);
    captchaInputLayout.setEnabled(false);
    captchaEditText.setEnabled(false);
    phoneCaptchaInputLayout.setEnabled(false);
    phoneCaptchaEditText.setEnabled(false);
  }

  private void bindEditorActions() {
    setEditorActionListener(passwordEditText);
    setEditorActionListener(captchaEditText);
    setEditorActionListener(phoneCaptchaEditText);
  }

  /**
   * UI 绑定提示信息
   */
  private void showErrorHint() {
    // errorResId 0 means no error. INVISIBLE hides the line but keeps its space in the layout.
    if (errorResId != 0) {
      errorHintTV.setVisibility(View.VISIBLE);
      errorHintTV.setText(errorResId);
    } else {
      errorHintTV.setVisibility(View.INVISIBLE);
      errorHintTV.setText("");
    }
  }

  private void setEditorActionListener(TextInputEditText editText) {
    editText.setOnEditorActionListener((v, id, e) -> onEditorAction(v, id, e));
  }

  private boolean onEditorAction(TextView v, int id, KeyEvent e) {
    // Done on the password, captcha or SMS field submits the form. Other actions return false and
    // keep their default handling.
    if (id == EditorInfo.IME_ACTION_DONE) {
      attemptLogin();
      return true;
    }
    return false;
  }

  /**
   * 设置登录按钮是否可用
   */
  private void updateLoginButtonState(boolean showBtnEnable) {
    Logger2.info(LOG_TAG, "showBtnEnable " + showBtnEnable);
    // A non-clickable button gets no taps, but keyboard Done still reaches attemptLogin;
    // validateInput is the check both paths share.
    if (showBtnEnable) {//可以使用的状态
      //设置 边框
      loginButton.setStrokeColor(ContextCompat.getColor(this, R.color.transparent_color));
      loginButton.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color_app));
      loginButton.setTextColor(ContextCompat.getColor(this, R.color.app_text_white_color));
      loginButton.setClickable(true);
    } else {//不可以使用的状态
      loginButton.setStrokeColor(ContextCompat.getColor(this, R.color.transparent_color));
      loginButton.setBackgroundColor(ContextCompat
          .getColor(this, R.color.default_under_line_gray_color));
      loginButton.setTextColor(ContextCompat.getColor(this, R.color.default_text_gray_color));
      loginButton.setClickable(false);
    }
  }

  /**
   * 核实输入内容,低层调用登录操作.
   */
  private void attemptLogin() {
    // Trims surrounding spaces and writes the trimmed name back, so " 13800000000 " is sent as
    // "13800000000". The write also fires the text stream again.
    loginName = loginNameEditText.getText() != null ? loginNameEditText.getText().toString() : "";
    String noSpaceLoginName = loginName.trim();
    if (!noSpaceLoginName.equals(loginName)) {
      Logger2.info(LOG_TAG, "用户名中首尾有空格，去掉首尾空格");
      loginName = noSpaceLoginName;
      loginNameEditText.setText(loginName);
    }
    captchaCode = captchaEditText.getText() != null ? captchaEditText.getText().toString() : "";
    // Only the credential of the current mode is refreshed: the SMS code in mode 3, the password
    // otherwise.
    if (loginMode == 3) {
      phoneCaptcha =
          phoneCaptchaEditText.getText() != null ? phoneCaptchaEditText.getText().toString() : "";
      phoneCaptcha = phoneCaptcha.trim();
    } else {
      password = passwordEditText.getText() != null ? passwordEditText.getText().toString() : "";
    }

    if (!validateInput()) {
      return;
    }

    // The account is saved before the request is sent, so a failed attempt still remembers the
    // name.
    loginButton.setProgress(50);
    AuthBizApi.getInstance().saveAccount(loginName);
    errorResId = 0;
    showErrorHint();

    // 隐藏键盘
    KeyboardUtil.hideInputMethod(passwordEditText);
    // 后台初始化SDK
    initSdkInBackground();

    performLogin();
  }

  /**
   * 后台初始化Sdk
   */
  private void initSdkInBackground() {
    // Cleanup runs on the io scheduler alongside the login request, and nothing waits for it or
    // handles its errors.
    Maybe.just(1)
        .observeOn(Schedulers.io())
        .doOnSuccess((Integer integer) -> initSdk(integer))
        .subscribe();
  }

  private static void initSdk(Integer no) throws Exception {
    FileHelper2.deleteEmptyFiles(MainApplication.getInstance());
  }

  /**
   * 输入数据的判空校验.
   */
  private boolean validateInput() {
    // The network check comes first and writes the hint directly, leaving errorResId untouched.
    if (!NetworkUtils2.isNetworkAvailable()) {
      errorHintTV.setVisibility(View.VISIBLE);
      errorHintTV.setText(R.string.error_conneced);
      return false;
    }
    int hintResId = 0;

    // Within each mode the first failing check picks the hint and focus, and break leaves the
    // switch. Example: mode 2 with a name but no password shows the empty-password hint and
    // focuses the password field.
    switch (loginMode) {
      case 1:
        if (!StringUtils.hasText(loginName)) {
          hintResId = R.string.login_switch_type_phone_empty;
          loginNameEditText.requestFocus();
          break;
        }

        if (!StringUtils.hasText(password)) {
          hintResId = R.string.login_switch_type_password_empty;
          passwordEditText.requestFocus();
          break;
        }
        if (captchaRequired && !StringUtils.hasText(captchaCode)) {
          hintResId = R.string.login_switch_type_image_captcha_empty;
          captchaEditText.requestFocus();
          break;
        }

        if (!RegExpConstants.PATTERN_PHONE.matcher(loginName).matches()) {
          hintResId = R.string.login_switch_type_phone_regex_error;
          loginNameEditText.requestFocus();
          break;
        }
        break;
      case 2:
        if (!StringUtils.hasText(loginName)) {
          hintResId = R.string.login_switch_type_user_name_empty;
          loginNameEditText.requestFocus();
          break;
        }
        if (!StringUtils.hasText(password)) {
          hintResId = R.string.login_switch_type_password_empty;
          passwordEditText.requestFocus();
          break;
        }
        if (!RegExpConstants.PATTERN_LOGIN_USER_NAME.matcher(loginName).matches()) {
          hintResId = R.string.login_switch_type_user_name_regex_error;
          loginNameEditText.requestFocus();
          break;
        }
        break;
      case 3:

        if (!StringUtils.hasText(loginName)) {
          hintResId = R.string.login_switch_type_phone_empty;
          loginNameEditText.requestFocus();
          break;
        }

        if (!StringUtils.hasText(phoneCaptcha)) {
          hintResId = R.string.login_switch_type_phone_captcha_empty;
          phoneCaptchaEditText.requestFocus();
          break;
        }
        if (captchaRequired && !StringUtils.hasText(captchaCode)) {
          hintResId = R.string.login_switch_type_image_captcha_empty;
          captchaEditText.requestFocus();
          break;
        }

        if (!RegExpConstants.PATTERN_PHONE.matcher(loginName).matches()) {
          hintResId = R.string.login_switch_type_phone_regex_error;
          loginNameEditText.requestFocus();
          break;
        }
        break;

    }
    // Applied after the switch, so whenever a captcha is required and empty its hint replaces any
    // earlier one in every mode. Example: mode 2 with a bad user name and an empty captcha shows
    // the captcha hint.
    if (this.captchaRequired && !StringUtils.hasText(this.captchaCode)) {
      hintResId = R.string.login_switch_type_image_captcha_empty;
      captchaEditText.requestFocus();
    }
    if (hintResId != 0) {
      errorHintTV.setVisibility(View.VISIBLE);
      errorHintTV.setText(hintResId);
      return false;
    } else {
      errorHintTV.setVisibility(View.INVISIBLE);
      return true;
    }
  }

  /**
   * UI 点击事件统一管理.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.acceptAuthCode://接受验证码
        // Uses the loginName field kept by the text stream, not a fresh read of the edit text.
        if (!StringUtils.hasText(loginName)) {
          errorResId = R.string.login_switch_type_phone_empty;
          loginNameEditText.requestFocus();
          showErrorHint();
          return;
        }

        if (!RegExpConstants.PATTERN_PHONE.matcher(loginName).matches()) {
          errorResId = R.string.login_switch_type_phone_regex_error;
          loginNameEditText.requestFocus();
          showErrorHint();
          return;
        }

        long phoneNum = 0;
        try {
          // A number that passes PATTERN_PHONE but cannot be parsed as a long shows the
          // empty-phone hint, and no SMS is requested.
          phoneNum = Long.parseLong(loginName);
        }catch (NumberFormatException e){
          Logger2.error(LOG_TAG,"获取手机验证码时，输入框的号码转换出错。" + loginName);
          e.printStackTrace();
          errorResId = R.string.login_switch_type_phone_empty;
          loginNameEditText.requestFocus();
          showErrorHint();
          break;
        }

        // The countdown starts before the request. An error or an empty completion cancels it, and
        // a delivered result leaves it running.
        startSmsCountdown();
        AuthBizApi.getInstance()
            .startPhoneAuth(phoneNum, deviceImei, versionName)
            .compose(CommonRxLifeCycle.schedulers())
            .subscribe((Consumer<Boolean>) result -> onPhoneSmsSent(result),
                (Consumer<Throwable>) e -> onPhoneSmsError(e),
                () -> onPhoneSmsComplete());

        break;
      case R.id.authIV://刷新验证码
        captchaEditText.requestFocus();
        authIV.setVisibility(View.GONE);
        loginAuthLoadingCPV.setVisibility(View.VISIBLE);
        refreshCaptcha(false);

        break;
      case R.id.loginButton://登录按钮
        // While a login is in flight, taps on this and the other mode or navigation controls are
        // ignored.
        if (requesting) {
          return;
        }
        // 立即登录
        attemptLogin();
        break;
      case R.id.loginInForgetPasswordTv://忘记密码.
        if (requesting) {
          return;
        }
        String captchaAccount =
            loginNameEditText.getText() != null ? loginNameEditText.getText().toString() : "";
        Intent forgotIntent = new Intent(this, ForgotPassWordActivity.class);
        // Passes the typed account to the forgot-password screen under "forgot_password".
        forgotIntent.putExtra("forgot_password", captchaAccount);
        startActivity(forgotIntent);
        break;
      case R.id.switchLoginModeTv://切换登录方式.
        if (requesting) {
          return;
        }
        // Toggles only between modes 1 and 3; this control is hidden in mode 2.
        if (loginMode == 1) {
          loginMode = 3;
        } else if (loginMode == 3) {
          loginMode = 1;
        }
        refreshLoginMode();
        break;
      case R.id.switchLoginTypeTv://切换用户名/手机号登录
        if (requesting) {
          return;
        }
        // From either phone mode this goes to mode 2, and from mode 2 it always returns to mode 1.
        // So 3 becomes 2 and then 1, never 3 again.
        if (loginMode == 1 || loginMode == 3) {
          loginMode = 2;
        } else if (loginMode == 2) {
          loginMode = 1;
        }
        refreshLoginMode();
        break;
      default:
        break;
    }
  }


  /**
   * 发送短信验证码成功之后的回调方法.
   */
  private void onPhoneSmsSent(Boolean success) throws Exception {
    CustomToast.makeText(this, R.string.phone_sms_send_success, Toast.LENGTH_SHORT).show();
    Logger2.error(LOG_TAG, "getPhoneSmsCaptcha 成功。");
  }

  /**
   * 发送短信验证码失败之后的回调方法.
   */
  private void onPhoneSmsError(Throwable throwable) throws Exception {
    // Resets the countdown so the button can be used again. handleError runs with false, so the
    // login button's progress is not touched.
    cancelSmsCountdown();
    Logger2
        .error(LOG_TAG, "getPhoneSmsCaptcha :" + ExceptionUtils.getErrorMessageByException(throwable));
    handleError(throwable, false);
    throwable.printStackTrace();
  }

  /**
   * 发送短信验证码完成之后的回调方法.
   */
  private void onPhoneSmsComplete() throws Exception {
    cancelSmsCountdown();
    Logger2.error(LOG_TAG, "getPhoneSmsCaptcha 完成");
  }

  /**
   * 刷新登录模式
   */
  private void refreshLoginMode() {
    // Clears any hint left from the previous mode before applying the new one.
    errorResId = 0;
    showErrorHint();
    Logger2.info(LOG_TAG, "currentType = " + loginMode);
    String content = loginNameEditText.getText().toString();

    switch (loginMode) {
      case 1:
        loginNameInputLayout.setHint(getString(R.string.login_input_phone_hint));
        loginNameEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordInputLayout.setVisibility(View.VISIBLE);
        phoneCaptchaLL.setVisibility(View.GONE);

        switchLoginModeTv.setVisibility(View.VISIBLE);
        switchLoginModeTv.setText(getString(R.string.login_switch_type_phone_auth));
        switchLoginTypeTv.setText(getString(R.string.login_switch_type_user_name_auth));
        if (StringUtils.judgeContainsStr(content)) {
          // The name is stashed and the field cleared when judgeContainsStr holds. Mode 2 later
          // restores it if the field is still empty.
          savedLoginName = content;
          loginNameEditText.setText("");
        }
        break;
      case 2:
        loginNameInputLayout.setHint(getString(R.string.login_input_user_name_hint));
        loginNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        phoneCaptchaLL.setVisibility(View.GONE);
        passwordInputLayout.setVisibility(View.VISIBLE);

        switchLoginModeTv.setVisibility(View.GONE);
        switchLoginTypeTv.setText(getString(R.string.login_switch_type_phone_password));
        // Restores the stashed name only into an empty field and puts the cursor at its end.
        if (!StringUtils.hasText(content) && StringUtils.hasText(savedLoginName)) {
          loginNameEditText.setText(savedLoginName);
          loginNameEditText.setSelection(savedLoginName.length());
        }
        break;
      case 3:
        loginNameInputLayout.setHint(getString(R.string.login_input_phone_hint));
        loginNameEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordInputLayout.setVisibility(View.GONE);
        phoneCaptchaLL.setVisibility(View.VISIBLE);

        switchLoginModeTv.setVisibility(View.VISIBLE);
        switchLoginModeTv.setText(getString(R.string.login_switch_type_password_auth));
        switchLoginTypeTv.setText(getString(R.string.login_switch_type_user_name_auth));
        if (StringUtils.judgeContainsStr(content)) {
          savedLoginName = content;
          loginNameEditText.setText("");
        }
        // Restores the SMS button's look, or lets a running countdown handle it.
        updateAcceptButton();
        break;
    }
    // The captcha block stays visible across mode switches once the server has required it.
    if (captchaRequired) {
      acceptImageAuthRL.setVisibility(View.VISIBLE);
    } else {
      acceptImageAuthRL.setVisibility(View.GONE);
    }
  }

  private void updateAcceptButton() {
    if (acceptButtonBackground == null) {
      acceptButtonBackground = (GradientDrawable) acceptAuthCode.getBackground();
    }
    // When a countdown is running, the timer's onFinish is called instead of restyling the button
    // here.
    if (smsTimer != null && smsTimer.isCounting()) {
      smsTimer.onFinish();
    } else {
      acceptButtonBackground.setStroke(DensityUtils.dip2px(this, 1),
          ContextCompat.getColor(this, R.color.accept_captcha_stoke_color));
      acceptButtonBackground.setColor(Color.WHITE);
      acceptAuthCode.setText(getString(R.string.forgot_re_acept_auth_code));
      acceptAuthCode.setTextColor(
          ContextCompat.getColor(this, R.color.accept_captcha_text_color));
      acceptAuthCode.setClickable(true);
    }
  }


  /**
   * 错误过程处理.
   */
  public void handleError(Throwable throwable, boolean jumpToHome) {
    // For login errors the button shows -1 and returns to 0 after 900 ms. SMS and captcha-fetch
    // errors may pass false to leave it alone.
    if (jumpToHome) {
      loginButton.setProgress(-1);
      scheduleProgressReset();
    }
    ExceptionWrapBean exceptionWrapBean =
        ExceptionUtils.exceptionWrapBeanByThrowable(throwable);
    // The throwable is mapped here; the UI changes run through runOnUiThread.
    runOnUiThread(() -> handleErrorTag(exceptionWrapBean));

  }

  private void handleErrorTag(ExceptionWrapBean exceptionWrapBean) {
    String errorTag = exceptionWrapBean.getErrorTag();
    errorResId = exceptionWrapBean.getResInt();
    // Known tags map to codes 0 to 4, and any other tag keeps -1 and only shows the resource from
    // the bean. errorTag must not be null, because a switch on a null String throws
    // NullPointerException.
    int tagCode = -1;
    switch (errorTag) {
      case "NEED_TWO_FACTOR":
        tagCode = 0;
        break;
      case "PHONE_CODE_EXPIRED":
        tagCode = 1;
        break;
      case "EMAIL_CODE_EXPIRED":
        tagCode = 2;
        break;
      case "USERNAME_AND_PASSWORD_INVALID":
        tagCode = 3;
        break;
      case "CAPTCHA_INVALID":
        tagCode = 4;
        break;
      default:
        break;
    }
    switch (tagCode) {
      case 0:
        // Keeps the payload for handleTwoFactorException and replaces the message with the
        // two-factor hint.
        needTwoFactor = true;
        errorResId = R.string.rpc_error_need_two_factor;
        exceptionData = exceptionWrapBean.getExceptionDate();
        break;
      case 1:
      case 2:
        // An expired phone or email code clears only the stored password field, not the edit text.
        password = "";
        break;
      case 3:
        // Invalid credentials clear the captcha answer and show the captcha sent with the error,
        // or fetch one if none came.
        captchaEditText.setText("");
        showCaptchaImage(exceptionWrapBean.getExceptionDate());
        break;
      case 4:
        showCaptchaImage(exceptionWrapBean.getExceptionDate());
        // After a wrong captcha, Next on the password leads to the captcha field and Done there
        // submits. One second later the block is shown again and the answer is cleared.
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        captchaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        acceptImageAuthRL.postDelayed(() -> resetCaptchaUi(), 1000);
        break;
    }
    showErrorHint();
  }

  private void resetCaptchaUi() {
    acceptImageAuthRL.setVisibility(View.VISIBLE);
    captchaEditText.setText("");
  }

  private void scheduleProgressReset() {
    loginButton.postDelayed(this::resetLoginProgress, 900);

  }

  private void resetLoginProgress() {
    loginButton.setProgress(0);
  }

  private void showCaptchaImage(byte[] dateByte) {
    // An empty payload triggers a server fetch instead of drawing an image.
    if (dateByte == null || dateByte.length <= 0) {
      Logger2.info(LOG_TAG, "没有返回验证码，自己主动获取验证码。");
      refreshCaptcha(true);
      return;
    }
    // An identical payload is not redrawn. captchaBytes is only replaced here, so a repeat of the
    // last image is always skipped.
    if (captchaBytes != null && Arrays.equals(captchaBytes, dateByte)) {
      Logger2.info(LOG_TAG, "设置验证码时，此验证码已经设置过一次了。");
      return;
    }
    this.captchaBytes = dateByte;
    //将 base64 解码回流,
    byte[] bytes = Base64.decode(dateByte, Base64.DEFAULT);
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    authIV.setVisibility(View.VISIBLE);
    authIV.setBackground(new BitmapDrawable(bitmap));
    acceptImageAuthRL.setVisibility(View.VISIBLE);
    loginAuthLoadingCPV.setVisibility(View.GONE);
  }

  /**
   * 获取加载验证码.
   */
  public void refreshCaptcha(boolean jumpToHome) {
    Logger2.info(LOG_TAG, "设置验证码时 refreshCaptcha..");
    loginAuthLoadingCPV.setVisibility(View.VISIBLE);
    authIV.setVisibility(View.GONE);
    // Asks for a new captcha for loginName. On success the image itself is read from
    // AuthBizApi.getCaptcha rather than from the emitted state.
    AuthBizApi.getInstance()
        .refreshCaptcha(loginName)
        .compose(CommonRxLifeCycle
            .autoUnSubscribeActivityOnDestroy(this))
        .compose(CommonRxLifeCycle.schedulers())
        .subscribe((Consumer<AuthState>) this::loadCaptchaImage,
            (Consumer<Throwable>) e -> onCaptchaError(jumpToHome, e));
  }

  private void loadCaptchaImage(AuthState authState) throws Exception {
    // Any other state leaves the spinner showing and the image hidden, as refreshCaptcha set them.
    if (authState == AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA) {
      //将 base64 解码回流,
      byte[] dateByte = Base64.decode(AuthBizApi.getInstance().getCaptcha(), Base64.DEFAULT);
      Bitmap bitmap = BitmapFactory.decodeByteArray(dateByte, 0, dateByte.length);
      loginAuthLoadingCPV.setVisibility(View.GONE);
      authIV.setVisibility(View.VISIBLE);
      authIV.setBackground(new BitmapDrawable(bitmap));
    }
  }

  /**
   * jumpToHome is passed through unchanged: true after a login demand, so the button shows the
   * error state, and false after a tap on the image.
   */
  private void onCaptchaError(boolean jumpToHome, Throwable throwable) throws Exception {
    CustomToast.makeText(this, getString(R.string.accept_auth_failed), Toast.LENGTH_SHORT).show();
    loginAuthLoadingCPV.setVisibility(View.GONE);
    handleError(throwable, jumpToHome);
  }

  private void startSmsCountdown() {
    // The timer is created on first use and never restarted while it is still counting.
    if (smsTimer == null) {
      smsTimer = new AuthCodeCountDownTimer(this, acceptAuthCode);
    }
    if (smsTimer.isCounting()) {
      return;
    }
    smsTimer.start();
  }

  private void cancelSmsCountdown() {
    if (smsTimer == null) {
      return;
    }
    smsTimer.resetIfCounting();
  }

  /**
   * 处理账号二次认证的异常信息.
   */
  private void handleTwoFactorException(byte[] dateByte) {
    // A null payload does nothing here, so finishWithExceptionData only finishes.
    if (dateByte == null) {
      Logger2.info(LOG_TAG, "dealTwoFactorException dateByte == null ");
      return;
    }
    Logger2.info(LOG_TAG, "dealTwoFactorException");
    // A payload that parses to TwoFactorTicket.NULL stops before anything is saved.
    TwoFactorTicket twoFactorTicket = TwoFactorTicket.fromApi(dateByte);
    if (twoFactorTicket == TwoFactorTicket.NULL) {
      return;
    }
    String transactionHash = twoFactorTicket.getTransactionHash();
    // The transaction hash is saved before the phone screen starts, and the bound phone goes along
    // under "login_band_phone_num".
    AuthBizApi.getInstance().saveTransactionHash(transactionHash);
    Intent loginPhoneIntent = new Intent(this, LoginAuthPhoneActivity.class);
    String phoneCode = twoFactorTicket.getPhone();
    Logger2.info(LOG_TAG, "dealTwoFactorException phoneCode = " + phoneCode);
    loginPhoneIntent.putExtra("login_band_phone_num", phoneCode);
    // Checked after the hash is saved, so a blocked handoff still leaves the hash stored.
    if (isShowingUpdate) {
      return;
    }
    startActivity(loginPhoneIntent);
    finish();
    overridePendingTransition(R.anim.activity_anim_left_in, R.anim.activity_anim_left_out);
  }

  @Override
  public void onBackPressed() {
    // Back goes to the home screen and finishes this activity instead of returning to a previous
    // screen.
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addCategory(Intent.CATEGORY_HOME);
    this.startActivity(intent);
    this.finish();
  }


  /**
   * 密码的显示状态
   *
   * @param endIconMode 只接受 1 或 2
   */
  private void setPasswordEndIconMode(int endIconMode) {
    // Only 1 or 2 are accepted, and a repeat of the current mode is ignored. Because the field
    // starts at -11, the first valid call always applies.
    if (endIconMode != 1 && endIconMode != 2) {
      Logger2.info(LOG_TAG, "传入的设置状态有问题 = " + endIconMode);
      return;
    }
    if (passwordEndIconMode == endIconMode) {
      Logger2.info(LOG_TAG, "设置密码可以性不需要修改 ");
      return;
    }
    passwordEndIconMode = endIconMode;
    passwordInputLayout.setEndIconMode(passwordEndIconMode);
  }


}
