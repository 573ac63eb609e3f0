/*
 * Runs a username and password sign-in screen with an optional captcha step. activityCreate
 * restores saved credentials, handles push registration and watches both inputs to enable or
 * disable the sign-in button. onClickBtnSignIn validates the input and hands off to doLogin, which
 * opens a session, validates the password, registers push and loads communities in one Rx chain.
 * Each community result reaches the Handler as message 1, which persists the credentials and opens
 * RootActivity. Failures and early disposal go to handleLoginError, which marks the button failed,
 * schedules message 0 to reset it, and maps the error tag to a warning and sometimes a new captcha
 * image.
 */
package io.jalnetix.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.attendance.data.AttendanceHolder;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.ExceptionWrapBean;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.sdk.core.log.NetworkUtils2;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.SentryManager;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.login.forgotpassword.ForgotPassWordActivity;
import io.jalnetix.material.CustomerTextInputLayout;
import io.jalnetix.push.PushUtil;
import io.jalnetix.retrofitsdk.netutils.RetrofitHttpMethods;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.api.data.auth.AuthState;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.exception.RpcInternalException;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@Deprecated
public class LoginActivity extends BaseToolbarActivity {

    /**
     * Package-private so LoginActivity$$ViewInjector can assign these views and null them again in
     * reset.
     */
    CircularProgressButton btnSignIn;
    CustomerTextInputLayout loginNameInputLayout;
    TextInputEditText loginNameEditText;
    CustomerTextInputLayout passwordInputLayout;
    TextInputEditText passwordEditText;
    CustomerTextInputLayout captchaInputLayout;
    TextInputEditText captchaEditText;
    ViewGroup authLayout;

    RelativeLayout loginAuthRL;
    LinearLayout loginAuthRefreshLL;
    CircularProgressView loginAuthLoadingCPV;
    ImageView ivAuth;

    RelativeLayout warmLayout;
    TextView tvWarm;
    RelativeLayout slideBackLayout;

    /**
     * Seeded from preferences in initSavedCredentials and overwritten by doLogin with the
     * submitted values. Handler message 1 persists them, and requestCaptcha sends username.
     * showErrorTip clears password on the expired-code tags.
     */
    private String username;
    private String password;

    /**
     * Stays 0 until the global layout listener first sees the input method shown; message 1
     * records it only when it is above 0.
     */
    private int keyboardHeight = 0;

    /**
     * Holds the x and y of the last ACTION_DOWN on slideBackLayout, compared against the ACTION_UP
     * position.
     */
    private float[] touchDownPos = new float[2];

    /**
     * Created in initHandler. Message 0 resets the button progress and message 1 completes the
     * login.
     */
    private Handler handler;

    /**
     * Read inside the busy loop of waitForDbReset on a background scheduler; volatile so that loop
     * sees changes made from another thread.
     */
    private volatile boolean isResetingDB;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        Logger2.debug("logout", "click to sign out------login activity onCreate") ;
        addContentViewBelowToolbar(R.layout.login_activity);
        setToolbarLeftTextView(getResources().getString(R.string.login_tour_sign_in), 0);
        getIntent();
        // The name field moves on with NEXT, while password and captcha finish with DONE, which
        // setupEditorActions turns into a sign-in attempt.
        loginNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        captchaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        setupEditorActions();

        // Push registration starts only when no token is stored yet; ensurePushToken repeats the
        // same check once more after startup.
        if (!StringUtils.hasText(PreferenceUtils.getPushToken())) {
            PushUtil.registerPush(this);
        }

        AppUtils.needReLogin(false);

        //游客时跳出断开push推送监听
        if (ApproveApi.isLogonFree()) {
            PreferenceUtils.isNeedLogin();

            if (StringUtils.hasText(PreferenceUtils.getPushToken())) {
                ApproveApi.unregisterPush(PreferenceUtils.getPushToken(), PreferenceUtils.getPushClientBrand())
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .subscribe(LoginActivity::logPushCancelSuccess, LoginActivity::logPushCancelFailed, LoginActivity::logPushCancelComplete);
                Logger2.debug("loginActivity", "SdkAPI.isLogonFree() = " + ApproveApi.isLogonFree());
            }
        }

        //防止无token
        Observable.just(1).doOnError(LoginActivity::ignoreError)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<Integer>) integer -> ensurePushToken(integer));
        // Saved credentials are restored before the text watchers are added, so
        // initSavedCredentials sets the button state itself; the watchers only react to later
        // edits.
        initSavedCredentials();
        initHandler();
        addInputWatcher(loginNameInputLayout.getEditText());
        addInputWatcher(passwordInputLayout.getEditText());
        // Runs after the restore so that a filled name field sends focus to the password, or hides
        // the keyboard when both fields are filled.
        focusEmptyField();
        KeyboardUtil.listenerToSaveKeyboardHeight(loginNameEditText, this);
        final EditText v = loginNameEditText;
        // Measures the input method height the first time it is shown, then removes itself, so
        // keyboardHeight is taken once per creation.
        v.getRootView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (KeyboardUtil.isInputMethodShow(v)) {
                            keyboardHeight = KeyboardUtil.getInputMethodHeightInShow(v, LoginActivity.this);
                            v.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        // Clears the static AttendanceHolder.current every time this screen is created.
        AttendanceHolder.current = null;
        Logger2.debug("logout", "click to sign out------login activity onCreate end") ;
    }

    /**
     * This callback and the next two only log the outcome of unregistering push; failures do not
     * change the screen.
     */
    private static void logPushCancelSuccess(Boolean value) throws Exception {
        Logger.i("取消注册推送监听成功");
    }

    private static void logPushCancelFailed(Throwable e) throws Exception {
        Logger.i("取消注册推送监听失败");
    }

    private static void logPushCancelComplete() throws Exception {
        Logger.i("取消注册推送监听完成");
    }

    /**
     * Called through Observable.just(1) on the CommonRxLifeCycle schedulers; the integer is
     * ignored, and registration runs only if the token is still empty.
     */
    private void ensurePushToken(Integer val) throws Exception {
        if (!StringUtils.hasText(PreferenceUtils.getPushToken())) PushUtil.registerPush(LoginActivity.this);
    }

    private void setupEditorActions() {
        passwordEditText.setOnEditorActionListener(this::onPasswordEditorAction);
        captchaEditText.setOnEditorActionListener(this::onCaptchaEditorAction);
    }

    /**
     * Returns true to consume DONE and start sign-in; any other action returns false so the
     * default behavior runs.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickBtnSignIn();
            return true;
        }
        return false;
    }

    private boolean onCaptchaEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickBtnSignIn();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug("logout", "click to sign out------login activity onResume") ;
    }

    /**
     * Focus and the keyboard go to the first empty field, checking the name before the password.
     * If both have text, the keyboard is hidden instead.
     */
    private void focusEmptyField() {
        if (loginNameEditText.getText() != null && !StringUtils.hasText(loginNameEditText.getText().toString())) {
            loginNameEditText.requestFocus();
            KeyboardUtil.showInputMethod(loginNameEditText);
        } else if (passwordEditText.getText() != null && !StringUtils.hasText(passwordEditText.getText().toString())) {
            passwordEditText.requestFocus();
            KeyboardUtil.showInputMethod(passwordEditText);
        } else {
            KeyboardUtil.hideInputMethod(passwordEditText);
        }
    }

    private void addInputWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Both watchers run the same check on both fields, so an edit to either one updates
            // the button. For example, name "a" with an empty password disables it.
            @Override
            public void afterTextChanged(Editable s) {
                if (loginNameEditText.getText() != null
                        && loginNameEditText.getText().length() > 0
                        && passwordEditText.getText() != null
                        && passwordEditText.getText().length() > 0
                ) {
                    updateSignInButton(true);
                } else {
                    updateSignInButton(false);
                }
            }
        });
    }

    /**
     * The disabled state also turns off clicking, so the injected click listener never reaches
     * onClickBtnSignIn while a field is empty.
     */
    private void updateSignInButton(boolean enable) {
        if (enable) {
            btnSignIn.setStrokeColor(getResources().getColor(R.color.primary_color_app));
            btnSignIn.setBackgroundColor(getResources().getColor(R.color.primary_color_app));
            btnSignIn.setTextColor(Color.WHITE);
            btnSignIn.setClickable(true);
        } else {
            btnSignIn.setStrokeColor(getResources().getColor(R.color.default_under_line_gray_color));
            btnSignIn.setBackgroundColor(getResources().getColor(R.color.default_under_line_gray_color));
            btnSignIn.setTextColor(getResources().getColor(R.color.default_text_gray_color));
            btnSignIn.setClickable(false);
        }
    }

    /**
     * Progress 0 is the idle state here. doLogin sets 50, the Handler sets 100 on success, and
     * handleLoginError sets -1 before message 0 returns it to 0.
     */
    private void initSavedCredentials() {
        btnSignIn.setIndeterminateProgressMode(true);
        btnSignIn.setProgress(0);
        username = PreferenceUtils.getUsername();
        password = PreferenceUtils.getPassword();
        if (StringUtils.hasText(username) && StringUtils.hasText(password)) {
            updateSignInButton(true);
            loginNameEditText.setText(username);
            passwordEditText.setText(password);
            passwordEditText.requestFocus();
            // The selection is posted so it runs after the text just set has been applied to the
            // view.
            passwordEditText.post(this::selectPasswordEnd);
        } else {
            updateSignInButton(false);
        }
        slideBackLayout.setOnTouchListener(this::onSlideBackTouch);
    }

    /**
     * Uses the field password, which was just set as the field text, so the cursor lands after the
     * last character.
     */
    private void selectPasswordEnd() {
        if (passwordEditText.getText() != null && passwordEditText.getText().length() > 0) {
            passwordEditText.setSelection(password.length());
        }
    }

    /**
     * distance is 20 dp in pixels. On ACTION_UP the keyboard hides when the finger moved less than
     * distance leftward and less than distance upward; a move right or down gives a negative
     * difference and always counts. Returning true consumes every touch on this layout.
     */
    private boolean onSlideBackTouch(View v, MotionEvent event) {
        int distance = DensityUtils.dip2px(LoginActivity.this, 20);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPos[0] = event.getX();
                touchDownPos[1] = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean deltaX = touchDownPos[0] - event.getX() < distance;
                boolean deltaY = touchDownPos[1] - event.getY() < distance;
                if (deltaX && deltaY) KeyboardUtil.hideInputMethod(loginNameEditText);
                break;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Null texts become empty strings. The captcha is validated only while authLayout is visible,
     * and the warning is hidden only after doLogin has started.
     */
    public void onClickBtnSignIn() {
        String username = "";
        if(loginNameEditText.getText() != null) {
            username = loginNameEditText.getText().toString();
        }

        String password = "";
        if(passwordEditText.getText() != null ) {
            password = passwordEditText.getText().toString();
        }

        String captcha = "";
        if(captchaEditText.getText() != null) {
            captcha = captchaEditText.getText().toString();
        }

        boolean isInputValid = validateInput(username, password, captcha, authLayout.getVisibility() == View.VISIBLE);
        if (isInputValid) {
            doLogin(username, password, captcha);
            warmLayout.setVisibility(View.INVISIBLE);
            KeyboardUtil.hideInputMethod(passwordEditText);
        }
    }

    /**
     * resId starts as the connection error and is cleared to 0 only when nothing is missing and
     * the network is available. For example, with name and password filled, the captcha hidden and
     * no network, the connection warning shows. With the captcha visible and empty on a working
     * network, the verification code warning shows instead. Returns false whenever a warning is
     * shown.
     */
    private boolean validateInput(String username, String password, String captcha, boolean isShowCaptcha) {
        int resId = R.string.error_conneced;
        if (username.equals("") && password.equals("")) {
            resId = R.string.login_warn_input_username_password;
            tvWarm.setText(R.string.login_warn_input_username_password);
            loginNameEditText.requestFocus();
        } else if (username.equals("")) {
            resId = R.string.login_warn_input_username;
            passwordEditText.requestFocus();
        } else if (password.equals("")) {
            resId = R.string.login_warn_input_password;
            passwordEditText.requestFocus();
        } else if (!isShowCaptcha) {
            if (NetworkUtils2.isNetworkAvailable()) {
                resId = 0;
            }
        } else {
            int captchaResId = 0;

            if (!StringUtils.hasText(captcha)) {
                captchaResId = R.string.login_warn_input_verification_code;
                captchaEditText.requestFocus();
            }
            if(NetworkUtils2.isNetworkAvailable()) {
                resId = captchaResId;
            }
        }
        if (resId > 0) {
            tvWarm.setText(resId);
            warmLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Inputs stay disabled while the spinner replaces the image and refresh link; showCaptcha or
     * showAuthFailed enables them again.
     */
    public void onClickIvAuthLL() {
        disableInputs();
        captchaEditText.requestFocus();
        ivAuth.setVisibility(View.GONE);
        loginAuthRefreshLL.setVisibility(View.GONE);
        loginAuthLoadingCPV.setVisibility(View.VISIBLE);
        loginAuthLoadingCPV.setIndeterminate(true);
        loginAuthLoadingCPV.startAnimation();
        requestCaptcha();
    }

    public void onClickIvAuth() {
        onClickIvAuthLL();
    }

    /**
     * Passes the current name text, possibly empty, to ForgotPassWordActivity under the
     * "forgot_password" extra.
     */
    public void onClickForgotPassWordTv() {
        String forgotPassword = "";
        if(loginNameEditText.getText() != null) {
            forgotPassword = loginNameEditText.getText().toString();
        }
        Intent intent = new Intent(this, ForgotPassWordActivity.class);
        intent.putExtra("forgot_password", forgotPassword);
        startActivity(intent);
    }

    /**
     * Stores the submitted credentials for Handler message 1, then shows progress and locks the
     * inputs and toolbar return. onLoginError or onLoginDispose unlocks them again.
     */
    public void doLogin(String username, String password, String captcha) {
        this.username = username;
        this.password = password;
        btnSignIn.setProgress(50);
        disableInputs();
        setToolbarReturnEnable(false);
        String name = AppUtils.getVersionName();
        String deviceId = RetrofitHttpMethods.getInstance().getDeviceImei();
        Logger2.debug("loginActivity", "startPwdAuth");

        // The chain first blocks in waitForDbReset before any network call. The raw Function casts
        // let each flatMap change the element type, from Integer to AuthState and then to
        // Community.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            LoginActivity.this.waitForDbReset(e);
        })
                .flatMap((Function) (Function<Integer, ObservableSource>) arg -> {
                    //第一步, 打开Session
                    return LoginActivity.this.openSession(username, deviceId, name, arg);
                })
                .doOnNext((Consumer<AuthState>) authState -> {
                    // Runs only after a session state arrives, so user info for error reporting is
                    // set before password validation.
                    setSentryUser(authState);
                })
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .flatMap((Function) (Function<AuthState, ObservableSource>) autoState -> {
                    //第二步, 账户验证
                    return authenticateSession(username, password, captcha, autoState);
                })
                .doOnNext((Consumer<AuthState>) authState -> {
                    //登录结束后, 清空需要重新登录的标志
                    clearNeedLogin(authState);
                })
                //第四步, 注册 push token
                .doOnNext((Consumer<AuthState>) authState -> {
                    // Starts its own subscription, so the outcome of push registration never fails
                    // or delays the login chain.
                    registerPushToken(authState);
                })
                .flatMap((Function) (Function<AuthState, ObservableSource>) authState -> {
                    // Each Community emitted here reaches saveCommunity, and an error at any step
                    // goes to onLoginError.
                    return loadCommunities(authState);
                })
                .compose(CommonRxLifeCycle.schedulers())
                .doOnDispose(this::onLoginDispose)
                .subscribe((Consumer<Community>) this::saveCommunity, (Consumer<Throwable>) this::onLoginError);
    }

    /**
     * Spins for at most 10000 ms while isResetingDB stays true, then emits 1 whether or not the
     * reset finished; openSession ignores the value.
     */
    private void waitForDbReset(ObservableEmitter<Integer> e) throws Exception {
        Logger2.debug("loginActivity", "waiting isResetingDB :" + isResetingDB);
        long now = System.currentTimeMillis();
        while (isResetingDB && (System.currentTimeMillis() - now) <= 10000) {
            // busy-wait until the database reset ends or 10 seconds pass
        }
        Logger2.debug("loginActivity", "end isResetingDB :" + isResetingDB);
        e.onNext(1);
    }

    /**
     * The emitted value is unused; the session is opened with the name, device id and app version
     * name.
     */
    private static ObservableSource openSession(String username, String deviceId, String name, Object val) throws Exception {
        return ApproveApi.startPasswordAuth(username, deviceId, name);
    }

    private static void setSentryUser(AuthState authState) throws Exception {
        SentryManager.setSentryUserInfo();
    }

    private static ObservableSource authenticateSession(String username, String password, String captcha, AuthState autoState) throws Exception {
        return ApproveApi.validatePassword(username, password, captcha);
    }

    /**
     * Runs only after password validation has emitted a state.
     */
    private static void clearNeedLogin(AuthState authState) throws Exception {
        PreferenceUtils.recordNeedLogin(false);
    }

    /**
     * Registers only when a token is stored. The subscription has its own schedulers and is not
     * tied to the activity lifecycle.
     */
    private static void registerPushToken(AuthState authState) throws Exception {
        Logger2.debug("loginActivity", "pushToken = "+PreferenceUtils.getPushToken());
        if (StringUtils.hasText(PreferenceUtils.getPushToken()))
            ApproveApi.registerPush(PreferenceUtils.getPushToken(), PreferenceUtils.getPushClientBrand())
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(LoginActivity::logPushRegisterSuccess, LoginActivity::logPushRegisterFailed, LoginActivity::logPushRegisterComplete);
        Logger2.debug("loginActivity", "pushToken end ");
    }

    private static void logPushRegisterSuccess(Boolean value) throws Exception {
        Logger.i("注册推送监听成功");
    }

    private static void logPushRegisterFailed(Throwable e) throws Exception {
        Logger.i("注册推送监听失败");
    }

    private static void logPushRegisterComplete() throws Exception {
        Logger.i("注册推送监听完成");
    }

    /**
     * The AuthState is ignored; it only orders this call after the earlier steps.
     */
    private static ObservableSource loadCommunities(AuthState authState) throws Exception {
        return ApproveApi.loadCommunity();
    }

    /**
     * Runs only when the subscription is disposed before it terminates, for example when the
     * activity is destroyed. It unlocks the inputs and reports an RpcInternalException so the
     * button shows failure.
     */
    private void onLoginDispose() throws Exception {
        Logger2.debug("loginActivity", "login dispose ");
        enableInputs();
        setToolbarReturnEnable(true);

        handleLoginError(new RpcInternalException());
    }

    /**
     * If several communities are emitted, each one overwrites the stored name and id and sends
     * message 1 again.
     */
    private void saveCommunity(Community community) throws Exception {
        PreferenceUtils.recordOrgName(community.getName());
        PreferenceUtils.recordMyOrgId(community.getCommId());
        handler.sendEmptyMessage(1);
    }

    private void onLoginError(Throwable e) throws Exception {
        enableInputs();
        setToolbarReturnEnable(true);
        handleLoginError(e);
    }

    /**
     * Re-invokes the focused view's own focus listener with hasFocus true after re-enabling the
     * fields.
     */
    private void enableInputs() {
        loginNameEditText.setEnabled(true);
        passwordEditText.setEnabled(true);
        captchaEditText.setEnabled(true);
        if (getCurrentFocus() != null && getCurrentFocus().getOnFocusChangeListener() != null) {
            getCurrentFocus().getOnFocusChangeListener().onFocusChange(getCurrentFocus(), true);
        }
    }

    private void disableInputs() {
        loginNameEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
        captchaEditText.setEnabled(false);
    }

    /**
     * A Handler built without a Looper binds to the calling thread, which here is the main thread
     * during activityCreate.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        btnSignIn.setProgress(0);
                        break;
                    case 1:
                        // Persists the values doLogin stored, not the current field text.
                        PreferenceUtils.setUsername(username);
                        PreferenceUtils.setPassword(password);
                        PreferenceUtils.recordAuthState(AuthState.LOGGED_IN.toString());
                        if (keyboardHeight > 0) {
                            PreferenceUtils.recordKeyboardHeight(keyboardHeight);
                        }
                        PreferenceUtils.recordMyId(ApproveApi.getMyId());
                        btnSignIn.setProgress(100);
                        // Switching to RootActivity waits 600 ms after progress 100 is set, then
                        // this activity finishes.
                        new Handler().postDelayed(this::startMainActivity, 600);
                        break;
                }
            }

            private void startMainActivity() {

                Intent intent = new Intent(LoginActivity.this, RootActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }

    /**
     * Sends the username field, which holds the last submitted or saved name and may differ from
     * the current text.
     */
    public void requestCaptcha() {
        ApproveApi.requestCaptcha(username)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::showCaptcha, this::showAuthFailed);
    }

    /**
     * Only PASSWORD_VALIDATION_WITH_CAPTCHA updates the UI; any other state leaves the spinner
     * running and the inputs disabled.
     */
    private void showCaptcha(AuthState authState) throws Exception {
        if (authState == AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA) {
            byte[] imgByte = android.util.Base64.decode(ApproveApi.getCaptchaImage(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
            enableInputs();

            loginAuthLoadingCPV.stopAnimation();
            loginAuthLoadingCPV.setVisibility(View.GONE);
            ivAuth.setVisibility(View.VISIBLE);
            ivAuth.setBackground(new BitmapDrawable(bitmap));
        }
    }

    /**
     * Shows the refresh link again so the user can retry, and also routes the error through
     * handleLoginError.
     */
    private void showAuthFailed(Throwable e) throws Exception {
        CustomToast.makeText(this, getString(R.string.accept_auth_failed), Toast.LENGTH_SHORT).show();
        enableInputs();
        loginAuthLoadingCPV.stopAnimation();
        loginAuthLoadingCPV.setVisibility(View.GONE);
        loginAuthRefreshLL.setVisibility(View.VISIBLE);
        handleLoginError(e);
    }

    /**
     * Shows failure, and 900 ms later message 0 returns the button to idle. runOnUiThread runs the
     * tip at once on the main thread and posts it otherwise.
     */
    public void handleLoginError(Throwable e) {
        btnSignIn.setProgress(-1);
        handler.sendEmptyMessageDelayed(0, 900);
        ExceptionWrapBean wrapBean = ExceptionUtils.exceptionWrapBeanByThrowable(e);
        runOnUiThread(() -> showErrorTip(wrapBean));
    }

    /**
     * The tag chooses any side action, and the warning text always comes from getResInt. If that
     * id cannot be resolved, message stays empty but the warning layout is still shown.
     */
    private void showErrorTip(ExceptionWrapBean wrapBean) {
        String tag = wrapBean.getErrorTag();
        int resId = wrapBean.getResInt();
        String message = "";
        switch (tag) {
            case "PHONE_CODE_EXPIRED":
            case "EMAIL_CODE_EXPIRED":
                //清空输入后之前的密码
                password = "";
                break;
            case "USERNAME_AND_PASSWORD_INVALID":
                //账号和密码匹配错误, 刷新并展示验证码
                captchaEditText.setText("");
                showCaptchaImage(wrapBean.getExceptionDate());
                break;
            case "CAPTCHA_INVALID":
                //验证码错误, 刷新并展示验证码
                showCaptchaImage(wrapBean.getExceptionDate());
                // With the captcha now in use, DONE on the password becomes NEXT so the user moves
                // to the captcha field. showAuthLayout reveals it after 1000 ms and clears its
                // text again.
                passwordEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                captchaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                authLayout.postDelayed(this::showAuthLayout, 1000);
                break;
        }
        try {
            message = getString(resId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        warmLayout.setVisibility(View.VISIBLE);
        tvWarm.setText(message);
    }

    private void showAuthLayout() {
        authLayout.setVisibility(View.VISIBLE);
        captchaEditText.setText("");
    }

    /**
     * Null or empty data leaves the captcha area unchanged. Otherwise the Base64 text is decoded
     * into a bitmap, shown, and the refresh link and spinner are hidden.
     */
    private void showCaptchaImage(byte[] captcha) {
        if (captcha != null && captcha.length > 0) {
            byte[] imgByte = android.util.Base64.decode(captcha, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
            ivAuth.setBackground(new BitmapDrawable(bitmap));
            authLayout.setVisibility(View.VISIBLE);
            loginAuthRefreshLL.setVisibility(View.GONE);
            loginAuthLoadingCPV.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing. As a doOnError side effect it does not stop an error from reaching the
     * subscriber.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }

}
