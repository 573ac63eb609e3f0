/*
 * Drives a login step in which a phone number is confirmed with an SMS code, plus an image captcha
 * when the server asks for one. activityCreate takes the number from the intent; without one, the
 * user types it into authInputEditText. Tapping acceptAuthCode checks the number, starts the
 * resend countdown and requests the SMS. Tapping authPhoneSureBtn checks the inputs and sends
 * number, code and any captcha text for validation; on success it registers the push token and
 * moves to RootActivity. Rejections go through showError, which may clear inputs and reveal the
 * captcha, with errorResId and refreshErrorText driving errorTv.
 */
package io.jalnetix.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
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

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.ExceptionWrapBean;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.SentryManager;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.material.CustomerTextInputLayout;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.push.PushRegistrar;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.data.auth.AuthState;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LoginAuthPhoneActivity extends BaseToolbarActivity{

    /**
     * View fields are package-private so the view injector can assign them; its reset sets them
     * back to null.
     */
    TextView authPhoneTitleTV;
    TextInputEditText captchaEditText;
    CustomerTextInputLayout captchaInputLayout;
    TextView acceptAuthCode;
    LinearLayout phoneCaptchaLL;
    TextInputEditText imageCaptchaET;
    ImageView imageCaptchaIV;
    CircularProgressView imageCaptchaLoadingCPV;
    RelativeLayout imageCaptchaRL;
    LinearLayout imageCaptchaLL;
    TextView errorTv;
    CircularProgressButton authPhoneSureBtn;
    ClearEditText authInputEditText;
    CustomerTextInputLayout authInputLayout;

    /**
     * Number the SMS goes to and is validated against: taken from the intent extra when bound,
     * otherwise re-read from authInputEditText on each tap.
     */
    private String phoneNum;

    /**
     * Read only while needImageCaptcha is set and passed to validateSms; it stays null until first
     * read.
     */
    private String imageCaptchaText;

    /**
     * String resource id of the current error, where 0 means no error; refreshErrorText shows or
     * hides errorTv from it.
     */
    private int errorResId;

    /**
     * Turned on by showCaptchaBytes once a rejection carries captcha image data. From then on the
     * confirm tap requires imageCaptchaET to be filled.
     */
    private boolean needImageCaptcha;

    private boolean hasBoundPhone;

    private GradientDrawable acceptButtonBackground;

    /**
     * Set on the SMS request tap, even if sending later fails; the confirm tap is refused until it
     * is true.
     */
    private boolean smsRequested;

    private AuthCodeCountDownTimer resendTimer;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.login_auth_phone_activity);
        phoneNum = getIntent().getStringExtra("login_band_phone_num");
        Logger2.info("LoginAuthPhoneActivity", "dealTwoFactorException phoneNum = " + phoneNum);
        // The null check keeps a missing extra on the unbound path. Example: an absent or blank
        // extra gives hasBoundPhone false, so the phone input stays visible and the title asks for
        // a number.
        hasBoundPhone = phoneNum != null && StringUtils.hasText(phoneNum);
        if(hasBoundPhone){
            authInputLayout.setVisibility(View.GONE);
            setToolbarLeftTextView(getResources().getString(R.string.login_auth_phone_toolbar_title));
            authPhoneTitleTV.setText(getString(R.string.login_auth_phone_activity_auth_phone_title, phoneNum));
        }else{
            authInputLayout.setVisibility(View.VISIBLE);
            setToolbarLeftTextView(getResources().getString(R.string.login_auth_bind_phone_toolbar_title));
            authPhoneTitleTV.setText(getString(R.string.login_auth_phone_activity_auth_not_bind_phone_title));
        }
        // The image captcha block stays hidden until a server rejection supplies an image through
        // showCaptchaBytes.
        imageCaptchaLL.setVisibility(View.GONE);
        // The button moves through 0 idle, 50 busy, 100 success and -1 failure in the handlers
        // below. Indeterminate mode lets the busy state spin without real progress values.
        authPhoneSureBtn.setIndeterminateProgressMode(true);
        authPhoneSureBtn.setProgress(0);
        // resendTimer is still null here, so this takes the branch that styles acceptAuthCode as
        // an enabled resend button.
        updateAcceptButton();
    }

    /**
     * Single click entry point for the three views wired by the injector; the view id selects the
     * action. Each validation failure returns early with a message in errorTv and sends no
     * request.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acceptAuthCode:
                // Only an unbound user's typed number is checked; a number from the intent is used
                // as given. Empty input and input not matching PATTERN_PHONE each set their own
                // message.
                if(!hasBoundPhone){
                    phoneNum = authInputEditText.getText().toString();
                    if(!StringUtils.hasText(phoneNum)){
                        errorResId = R.string.login_switch_type_phone_empty;
                        refreshErrorText();
                        return;
                    }
                    if (!RegExpConstants.PATTERN_PHONE.matcher(phoneNum).matches()) {
                        errorResId = R.string.login_switch_type_phone_regex_error;
                        refreshErrorText();
                        return;
                    }
                }

                // The flag and the countdown are set before the request, so the button is locked
                // even if sending then fails. startCountdown ignores a second tap while the timer
                // runs.
                smsRequested = true;
                startCountdown();
                AuthBizApi.getInstance()
                        .sendTwoFactorSms(phoneNum)
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .subscribe(this::onTwoFactorSmsSent, this::onTwoFactorSmsFailed, LoginAuthPhoneActivity::onTwoFactorSmsComplete);
                break;
            case R.id.authPhoneSureBtn:
                // Confirming without having requested an SMS on this screen is refused.
                if(!smsRequested){
                    errorResId = R.string.login_switch_type_accept_phone_auth;
                    refreshErrorText();
                    return;
                }
                // The number is read again because the user may have edited it after requesting
                // the code.
                if(!hasBoundPhone){
                    phoneNum = authInputEditText.getText().toString();
                    if(!StringUtils.hasText(phoneNum)){
                        errorResId = R.string.login_switch_type_phone_empty;
                        refreshErrorText();
                        return;
                    }
                    if (!RegExpConstants.PATTERN_PHONE.matcher(phoneNum).matches()) {
                        errorResId = R.string.login_switch_type_phone_regex_error;
                        refreshErrorText();
                        return;
                    }
                }
                // Empty SMS code and empty image captcha write their message straight to errorTv
                // without touching errorResId.
                String codeText = captchaEditText.getText().toString();
                if(!StringUtils.hasText(codeText)){
                    errorTv.setText(getString(R.string.login_auth_phone_captcha_empty));
                    errorTv.setVisibility(View.VISIBLE);
                    return;
                }
                if(needImageCaptcha){
                    imageCaptchaText = imageCaptchaET.getText().toString();
                    if(!StringUtils.hasText(imageCaptchaText)){
                        errorTv.setText(getString(R.string.login_auth_image_captcha_empty));
                        errorTv.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // prepareDevice is started in the background and not awaited; validation goes
                // ahead at once.
                prepareDevice();
                errorTv.setVisibility(View.INVISIBLE);
                authPhoneSureBtn.setProgress(50);
                // doOnSuccess runs registerPushToken with the AuthState before onPhoneValidated.
                // An exception thrown inside it becomes an error delivered to
                // onPhoneValidateFailed instead.
                AuthBizApi.getInstance()
                        .validateSms(phoneNum, codeText, imageCaptchaText)
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .doOnSuccess(this::registerPushToken)
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .subscribe(this::onPhoneValidated, this::onPhoneValidateFailed);
                break;
            case R.id.imageCaptchaIV:
                this.loadImageCaptcha();
                break;
            default:
        }
    }

    /**
     * Clearing errorResId means a later refreshErrorText keeps errorTv hidden until a new error is
     * set.
     */
    private void onTwoFactorSmsSent(Boolean ok) throws Exception {
        errorResId = 0;
        errorTv.setVisibility(View.INVISIBLE);
        CustomToast.makeText(this, R.string.phone_sms_send_success, Toast.LENGTH_SHORT).show();
        Logger2.error("LoginAuthPhoneActivity", "二步认证 getTwoFactorPhoneSMS 成功。");
    }

    private void onTwoFactorSmsFailed(Throwable e) throws Exception {
        // The failure text embeds the message ExceptionUtils derives from the throwable, and the
        // same text goes to both errorTv and a toast.
        String errMsg = getString(R.string.phone_sms_send_fail, ExceptionUtils.getErrorMessageByException(e));
        errorTv.setText(errMsg);
        errorTv.setVisibility(View.VISIBLE);
        CustomToast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        Logger2.error("LoginAuthPhoneActivity", "二步认证 getTwoFactorPhoneSMS :" + e.toString());
        e.printStackTrace();
    }

    private static void onTwoFactorSmsComplete() throws Exception {
        Logger2.error("LoginAuthPhoneActivity", "二步认证 getTwoFactorPhoneSMS 完成");
    }

    /**
     * Runs only when a push token was stored earlier. Registration is a separate subscription tied
     * to this activity's lifetime, so login never waits for it and its failure is only logged.
     */
    private void registerPushToken(AuthState authState) throws Exception {
        if (StringUtils.hasText(PreferenceUtils.getPushToken())) {
            Logger2.info("LoginAuthPhoneActivity", "注册厂家推送 pushToken = " + PreferenceUtils.getPushToken());

            PushRegistrar.getInstance().registerPush(PreferenceUtils.getPushToken(), PreferenceUtils.getPushClientBrand())
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(LoginAuthPhoneActivity::onPushRegistered, LoginAuthPhoneActivity::onPushRegisterFailed, LoginAuthPhoneActivity::onPushRegisterComplete);

        }
    }

    private static void onPushRegistered(Boolean ok) throws Exception {
        Logger2.info("LoginAuthPhoneActivity", "注册推送监听成功");
    }

    private static void onPushRegisterFailed(Throwable e) throws Exception {
        Logger2.error("LoginAuthPhoneActivity", "注册推送监听失败: " + e);
    }

    private static void onPushRegisterComplete() throws Exception {
        Logger2.info("LoginAuthPhoneActivity", "注册推送监听完成");
    }

    /**
     * The button shows success for 900 ms before navigateToRoot replaces this screen. Sentry user
     * info is set right away, without waiting for that delay.
     */
    private void onPhoneValidated(AuthState authState) throws Exception {
        AppUtils.saveDeviceSerial();
        Logger2.info("LoginAuthPhoneActivity", "validatePhoneSms 成功。");

        authPhoneSureBtn.setProgress(100);
        authPhoneSureBtn.postDelayed(() -> navigateToRoot(), 900);
        SentryManager.setSentryUserInfo();
    }

    /**
     * finish removes this activity, so back from RootActivity does not return to the SMS step. The
     * transition override after finish applies the left slide to the switch.
     */
    private void navigateToRoot() {
        startActivity(new Intent(this, RootActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_anim_left_in, R.anim.activity_anim_left_out);
    }

    /**
     * showError fills errorTv and may reveal the image captcha. The button shows failure for 900
     * ms, then returns to idle so the user can retry.
     */
    private void onPhoneValidateFailed(Throwable e) throws Exception {
        Logger2.info("LoginAuthPhoneActivity", "validatePhoneSms 失败。");
        showError(e);
        authPhoneSureBtn.setProgress(-1);
        authPhoneSureBtn.postDelayed(this::resetSureButtonProgress, 900);
    }

    private void resetSureButtonProgress() {
        authPhoneSureBtn.setProgress(0);
    }

    /**
     * Fire-and-forget: the work runs on Schedulers.io and nothing observes its outcome.
     */
    private void prepareDevice() {
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .doOnNext(LoginAuthPhoneActivity::initDevice)
                .subscribe();
    }

    /**
     * The emitted value only triggers the call and is not read.
     */
    private static void initDevice(Integer ignored) throws Exception {
        FileHelper2.deleteEmptyFiles(MainApplication.getInstance());
    }

    /**
     * A spinner replaces the image while a new captcha is fetched. The filter drops an empty
     * string from the server, so showImageCaptcha never receives one.
     */
    private void loadImageCaptcha() {
        imageCaptchaLoadingCPV.setVisibility(View.VISIBLE);
        imageCaptchaIV.setVisibility(View.GONE);
        AuthBizApi.getInstance()
                .refreshSmsLoginCaptcha()
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .filter(StringUtils::hasText)
                .subscribe(this::showImageCaptcha, this::onImageCaptchaFailed, this::onImageCaptchaFinished);
    }

    /**
     * The captcha arrives as Base64 text; the decoded bytes are an encoded image that
     * BitmapFactory turns into the view's background.
     */
    private void showImageCaptcha(String captcha) throws Exception {
        byte[] captchaBytes = Base64.decode(captcha, Base64.DEFAULT);
        Bitmap captchaBitmap = BitmapFactory.decodeByteArray(captchaBytes, 0, captchaBytes.length);
        imageCaptchaLoadingCPV.setVisibility(View.GONE);
        imageCaptchaIV.setVisibility(View.VISIBLE);
        imageCaptchaIV.setBackground(new BitmapDrawable(captchaBitmap));
    }

    private void onImageCaptchaFailed(Throwable e) throws Exception {
        CustomToast.makeText(this, getString(R.string.accept_auth_failed), Toast.LENGTH_SHORT).show();
        imageCaptchaLoadingCPV.setVisibility(View.GONE);
        imageCaptchaIV.setVisibility(View.VISIBLE);
    }

    private void onImageCaptchaFinished() throws Exception {
        CustomToast.makeText(this, getString(R.string.accept_auth_failed), Toast.LENGTH_SHORT).show();
        imageCaptchaLoadingCPV.setVisibility(View.GONE);
        imageCaptchaIV.setVisibility(View.VISIBLE);
    }

    /**
     * The background is cast to GradientDrawable once and cached, so acceptAuthCode's layout
     * background must be a GradientDrawable. While the timer runs, its onFinish is called;
     * otherwise the button gets a 1 dp outline, white fill and resend text, and becomes clickable.
     */
    private void updateAcceptButton() {
        if(acceptButtonBackground == null){
            acceptButtonBackground = (GradientDrawable)acceptAuthCode.getBackground();
        }
        if(resendTimer != null && resendTimer.isCounting()){
            resendTimer.onFinish();
        }else{
            acceptButtonBackground.setStroke(DensityUtils.dip2px(this, 1.0F), ContextCompat.getColor(this, R.color.accept_captcha_stoke_color));
            acceptButtonBackground.setColor(Color.WHITE);
            acceptAuthCode.setText(getString(R.string.forgot_re_acept_auth_code));
            acceptAuthCode.setTextColor(ContextCompat.getColor(this,R.color.accept_captcha_text_color));
            acceptAuthCode.setClickable(true);
        }
    }

    /**
     * The timer is created once, bound to acceptAuthCode, and reused for each later request.
     */
    private void startCountdown() {
        if(resendTimer == null){
            resendTimer = new AuthCodeCountDownTimer(this, acceptAuthCode);
        }
        if(resendTimer.isCounting()){
            return;
        }
        resendTimer.start();
    }


    /**
     * Converts the throwable through ExceptionUtils and handles the result via runOnUiThread, so
     * callers on any scheduler can use it.
     */
    public void showError(Throwable t){

        ExceptionWrapBean exceptionBean = ExceptionUtils.exceptionWrapBeanByThrowable(t);
        runOnUiThread(()-> handleErrorBean(exceptionBean));
    }

    /**
     * The error tag picks which input to clear. SMS_CODE_INVALID clears the SMS code field, while
     * CAPTCHA_INVALID, EMAIL_CODE_INVALID and PHONE_CODE_INVALID clear the image captcha field;
     * both then pass the attached bytes to showCaptchaBytes. Any other tag leaves index at -1, so
     * only the getResInt message is shown. Example: SMS_CODE_INVALID gives index 3, the code box
     * empties and a captcha image appears if bytes came with it.
     */
    private void handleErrorBean(ExceptionWrapBean exceptionBean){
        String exceptionReason  = exceptionBean.getErrorTag();
        errorResId = exceptionBean.getResInt();
        int index = -1;
        switch (exceptionReason){
            case "CAPTCHA_INVALID":
                index =2;
                break;
            case "EMAIL_CODE_INVALID":
                index =1;
                break;
            case "PHONE_CODE_INVALID":
                index =0;
                break;
            case "SMS_CODE_INVALID":
                index =3;
                break;
        }
        switch (index){
            case 3:
                captchaEditText.setText("");
                showCaptchaBytes(exceptionBean.getExceptionDate());
                break;
            case 2:
            case 1:
            case 0:
                imageCaptchaET.setText("");
                showCaptchaBytes(exceptionBean.getExceptionDate());
                break;
        }
        refreshErrorText();
    }

    /**
     * Non-empty data means the server wants an image captcha: needImageCaptcha turns on and the
     * image is shown. Null or empty data hides the captcha block.
     */
    private void showCaptchaBytes(byte[] exceptionData){
        if (exceptionData != null && exceptionData.length > 0) {
            needImageCaptcha = true;
            // The block is revealed after a one-second delay and only if it is hidden now; the
            // image itself is set at once below.
            if(imageCaptchaLL.getVisibility() != View.VISIBLE){
                imageCaptchaRL.postDelayed(this::showImageCaptchaLayout, 1000);
            }
            // The bytes hold Base64 text, decoded to image bytes before BitmapFactory builds the
            // Bitmap.
            byte[] decode = Base64.decode(exceptionData, Base64.DEFAULT);
            Bitmap captcha = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            imageCaptchaIV.setBackground(new BitmapDrawable(captcha));
            imageCaptchaRL.setVisibility(View.VISIBLE);
            imageCaptchaLoadingCPV.setVisibility(View.GONE);
        }else{
            imageCaptchaLL.setVisibility(View.GONE);
        }
    }

    private void showImageCaptchaLayout() {
        imageCaptchaLL.setVisibility(View.VISIBLE);
    }

    /**
     * Example: errorResId 0 hides errorTv and blanks it; any other value shows that string
     * resource.
     */
    private void refreshErrorText(){
        if(errorResId != 0){
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText(errorResId);
        }else{
            errorTv.setVisibility(View.INVISIBLE);
            errorTv.setText("");
        }
    }



    /**
     * After the default back handling, DualAuthLoginActivity is started explicitly and this screen
     * finished, with a right-slide transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, DualAuthLoginActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
    }
}
