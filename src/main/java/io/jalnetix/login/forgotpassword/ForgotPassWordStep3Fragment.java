/*
 * Third forgot-password screen: it requests a verification code for the account, lets the user
 * type it, and trades it for a reset ticket that goes to the host activity. onCreateView and
 * onHiddenChanged call refreshSendState, which reads the account, channel and operate code from
 * ForgotPassWordActivity, shows the masked target, sends the code and restarts a 60-second resend
 * countdown. onClickGetCode dispatches resend, image-captcha reload and submit. Submit calls
 * fetchTicket, whose failure can switch on the image captcha through needImageCaptcha. The
 * account, accountType and operateCode set by refreshSendState are what later requests send, so it
 * must run before any click.
 */
package io.jalnetix.login.forgotpassword;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.material.CustomerTextInputLayout;
import io.jalnetix.retrofitsdk.netapi.ErrorCode;
import io.jalnetix.retrofitsdk.netsubscribe.AppUserLoginSubscribe;
import io.jalnetix.retrofitsdk.netutils.JsonUtils;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnSub;
import io.jalnetix.retrofitsdk.netutils.ServiceResponseException;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.IOException;
import java.util.Map;

/**
 * 忘记密码 输入验证码 界面
 */
public class ForgotPassWordStep3Fragment extends BaseToolbarFragment {
    RelativeLayout loginForgotPwStep3;
    TextView forgotPassWordStep3TV;
    CustomerTextInputLayout captchaInputLayout;
    TextInputEditText captchaEditText;
    /**
     * Resend link; it is clickable only while the countdown is not running.
     */
    TextView aceptAuthCode;
    //重新发送验证码的timer
    private AuthCodeCountDownTimer authCodeTimer;
    LinearLayout imageCaptchaLL;
    TextInputEditText imageCaptchaET;
    ImageView imageCaptchaIV;
    CircularProgressView imageCaptchaLoadingCPV;
    TextView errorTv;
    CircularProgressButton forgotPassWordStep3NextButton;

    /**
     * Both listeners are the host activity, set in onAttach.
     */
    private OnTicketListener ticketListener;
    private OnBackListener backListener;

    /**
     * Filled by refreshSendState and sent with every resend request. account is also sent when
     * fetching the ticket.
     */
    private String operateCode;
    private String account;
    /**
     * Either "phone" or "email", chosen by the activity's usePhone flag.
     */
    private String accountType;
    /**
     * 是否需要显示图片验证码
     */
    private boolean needImageCaptcha;
    /**
     * 是否正在处理点击时候的加载动画中
     */
    private boolean captchaLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.forgot_password_step3_fragment, container, false);
        inject(v);
        // Indeterminate mode is on so the in-progress value set by fetchTicket shows as ongoing
        // work; 0 is the idle state.
        forgotPassWordStep3NextButton.setIndeterminateProgressMode(true);
        forgotPassWordStep3NextButton.setProgress(0);
        // Sends the first code as soon as the view exists, so opening this screen triggers a
        // request.
        refreshSendState();
        imageCaptchaET.requestFocus();
        setToolbarLeftOnClickListener(this::onBackClicked);
        return v;
    }

    private void onBackClicked() {
        // The back press is forwarded only when a listener was attached.
        if (backListener != null) {
            backListener.onBack2();
        }
    }

    /**
     * 刷新显示发送信息
     */
    private void refreshSendState() {
        Activity activity = (Activity) getContext();
        if (activity instanceof ForgotPassWordActivity) {
            ForgotPassWordActivity fwap = (ForgotPassWordActivity) activity;
            boolean usePhone = fwap.getUsePhone();
            Map accountInfo = fwap.getAccountInfo();
            // The account sent to the server comes from getEmail() whichever channel is used; the
            // channel travels separately in accountType.
            account = fwap.getEmail();
            // accountInfo is read without a null check, so the activity must have loaded it before
            // this screen is shown.
            operateCode = (String) accountInfo.get("operate_code");
            if (usePhone) {
                String phone = (String) accountInfo.get("phone");
                if (phone != null && StringUtils.hasText(phone)) {
                    int phoneLength = phone.length();
                    if (phoneLength >= 8) { //至少8为，如 123****5678
                        // Same masking as the selection screen: 12345678901 is shown as
                        // 123****8901.
                        phone = phone.substring(0, 3) + "****" + phone.substring(phoneLength - 4);
                    }
                }
                String type1 = getResources().getString(R.string.forgot_password_phone_send, phone);
                forgotPassWordStep3TV.setText(type1);
                accountType = "phone";
            } else {
                String email = (String) accountInfo.get("email");
                if (email != null && StringUtils.hasText(email)) {
                    if (email.contains("@")) {
                        if (email.length() >= 3) {
                            int index = email.indexOf("@");
                            //只显示前3位
                            email = email.substring(0, 3) + "****" + email.substring(index);
                        }
                    }
                }
                String type2 = getResources().getString(R.string.forgot_password_email_send, email);
                forgotPassWordStep3TV.setText(type2);
                accountType = "email";
            }
            // The request is sent only for a ForgotPassWordActivity host, but the countdown below
            // starts in every case.
            sendVerificationCode();
        }
        // Cancelling first keeps a single countdown alive when the screen is shown again.
        if (authCodeTimer != null) authCodeTimer.cancel();
        // 60000 ms in total with a 1000 ms tick, so the resend label counts down once per second.
        authCodeTimer = new AuthCodeCountDownTimer(1 * 60 * 1000, 1000);
        authCodeTimer.start();
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Both outcomes re-enable the resend link. On failure, the server's message appears in
        // errorTv instead of a toast.
        AppUserLoginSubscribe.resetPasswordSendMessage(account, accountType, operateCode, new OnNormalReturnSub(new OnNormalReturnListener() {
            @Override
            public void onSuccess(String json) {
                aceptAuthCode.setClickable(true);
                CustomToast.makeText(getContext(), R.string.phone_sms_send_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFault(Exception fault) {
                errorTv.setVisibility(View.VISIBLE);
                String errorMes = ExceptionUtils.getErrorMessageByException(fault);
                errorTv.setText(errorMes);

                Logger2.debug("ForgotPassWordStep3Frag", "resetPasswordSendMessage:  " + fault.toString());
                fault.printStackTrace();
                aceptAuthCode.setClickable(true);
            }
        }));
    }

    /**
     * Drives the resend link. While running, it keeps the link disabled and shows the seconds
     * left; on finish, it restores the green, clickable link.
     */
    private class AuthCodeCountDownTimer extends CountDownTimer {
        /**
         * Taken from the link in onTick and reused in onFinish. The link's background must be a
         * GradientDrawable for the cast to succeed.
         */
        private GradientDrawable buttonBackground;

        AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (aceptAuthCode != null) {
                aceptAuthCode.setClickable(false);
                buttonBackground = (GradientDrawable) aceptAuthCode.getBackground();
                // Each tick reapplies the waiting style: a 1 dp border in the refresh-border color
                // on a white fill.
                buttonBackground.setStroke(DensityUtils.dip2px(activity, 1), ContextCompat.getColor(activity, R.color.login_captcha_refresh_button_border));
                buttonBackground.setColor(Color.WHITE);
                // Html.fromHtml with flags exists only from API 24, so older versions use the
                // single-argument form. The seconds come from integer division, so 42500 ms left
                // shows 42.
                if (Build.VERSION.SDK_INT >= 24) {
                    aceptAuthCode.setText(Html.fromHtml(getString(R.string.forgot_re_acept_auth_code_timer, Long.valueOf(millisUntilFinished / 1000)), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    aceptAuthCode.setText(Html.fromHtml(getString(R.string.forgot_re_acept_auth_code_timer, Long.valueOf(millisUntilFinished / 1000))));
                }
            }
        }

        @Override
        public void onFinish() {
            // Once the fragment has lost its activity, the restyle is skipped, since the color
            // lookups need a context.
            if (activity == null) {
                return;
            }
            buttonBackground.setStroke(DensityUtils.dip2px(activity, 1), ContextCompat.getColor(activity, R.color.default_green_color));
            buttonBackground.setColor(Color.WHITE);
            aceptAuthCode.setText(getString(R.string.forgot_re_acept_auth_code));
            aceptAuthCode.setTextColor(ContextCompat.getColor(activity, R.color.default_green_color));
            aceptAuthCode.setClickable(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view resends the code and restarts the countdown.
        if (!hidden) {
            refreshSendState();
        }
    }

    /**
     * 调用回调获取ticket
     */
    private void fetchTicket(String code, String imageCode) {
        // Progress values on the button: 50 while waiting, 100 on success, -1 on failure, 0 back
        // to idle.
        forgotPassWordStep3NextButton.setProgress(50);
        AppUserLoginSubscribe.getTicket(account, code, imageCode, new OnNormalReturnSub(new OnNormalReturnListener() {
            @Override
            public void onSuccess(String json) {
                forgotPassWordStep3NextButton.setProgress(100);
                // An unparsable response leaves the button at 100 and delivers nothing.
                Map resultMap = JsonUtils.parseJSON(json, Map.class);
                if (resultMap == null) {
                    return;
                }
                String ticket = (String) resultMap.get("ticket");
                // The 500 ms delay lets the success state show before the button resets and the
                // activity moves on.
                forgotPassWordStep3NextButton.postDelayed(() -> {
                    deliverTicket(ticket);
                }, 500);
            }

            private void deliverTicket(String ticket) {
                forgotPassWordStep3NextButton.setProgress(0);
                ticketListener.onTicketReceived(ticket);
            }

            @Override
            public void onFault(Exception fault) {
                forgotPassWordStep3NextButton.setProgress(-1);
                // The error state stays for 500 ms before the button returns to idle.
                forgotPassWordStep3NextButton.postDelayed(() -> {
                    resetProgress();
                }, 500);
                errorTv.setVisibility(View.VISIBLE);
                String errorMes = ExceptionUtils.getErrorMessageByException(fault);
                if (fault instanceof ServiceResponseException) {
                    ServiceResponseException e = (ServiceResponseException) fault;
                    //处理需要图片验证码的错误情况
                    ErrorCode errorCode = e.getErrorCode();
                    // Error 11107 means an image captcha is now required: the panel is shown, a
                    // first image is loaded, and submit will demand it. Any other server error
                    // hides the panel again.
                    if (errorCode.getErrorCode() == ErrorCode.ERROR_11107.getErrorCode()) {
                        imageCaptchaLL.setVisibility(View.VISIBLE);
                        refreshCaptcha();
                        needImageCaptcha = true;
                    } else {
                        imageCaptchaLL.setVisibility(View.GONE);
                        needImageCaptcha = false;
                    }
                } else {
                    // Errors that are not service responses get the generic unknown-error text
                    // rather than the exception's message.
                    errorMes = getString(R.string.error_unknown);
                }
                errorTv.setText(errorMes);
                Logger2.debug("ForgotPassWordStep3Frag", "getTickError:  " + fault.toString());
            }

            private void resetProgress() {
                forgotPassWordStep3NextButton.setProgress(0);
            }
        }));
    }

    /**
     * 刷新验证码图片
     */
    private void refreshCaptcha() {
        // This flag makes onClickGetCode ignore further reload taps until this request finishes,
        // whether it succeeds or fails.
        captchaLoading = true;
        imageCaptchaIV.setVisibility(View.GONE);
        imageCaptchaLoadingCPV.setVisibility(View.VISIBLE);
        AppUserLoginSubscribe.refreshVerificationCode(new OnNormalReturnSub(new OnNormalReturnListener() {
            @Override
            public void onSuccess(String json) throws IOException {
                captchaLoading = false;
                if (StringUtils.hasText(json)) {
                    ObjectMapper mapper = JsonUtils.getObjectMapper();
                    JsonNode jsonNode = mapper.readTree(json);
                    // The "data" field holds the image as Base64; it is decoded to bytes and then
                    // to a bitmap.
                    String base64 = jsonNode.get("data").asText();
                    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    imageCaptchaLoadingCPV.stopAnimation();
                    imageCaptchaLoadingCPV.setVisibility(View.GONE);
                    imageCaptchaIV.setVisibility(View.VISIBLE);
                    imageCaptchaIV.setImageBitmap(bitmap);
                }
                imageCaptchaIV.setClickable(true);
            }

            @Override
            public void onFault(Exception fault) {
                captchaLoading = false;
                Logger2.debug("ForgotPassWordStep3Frag", "获取验证码出错：" + fault.toString());
                fault.printStackTrace();
                imageCaptchaIV.setClickable(true);
            }
        }));
    }

    /**
     * 处理点击事件
     */
    void onClickGetCode(View v) {
        // The ids here must match the views the injector wires to this method.
        switch (v.getId()) {
            case R.id.aceptAuthCode:
                //重新发送验证码
                sendVerificationCode();
                // Restarting the timer runs the full 60 seconds again, and its first tick disables
                // the link.
                authCodeTimer.start();
                break;
            case R.id.imageCaptchaRL: //刷新图片验证码
                if (captchaLoading) {
                    return;
                }
                refreshCaptcha();
                break;
            case R.id.forgotPassWordStep3NextButton: //提交拿到ticket
                // INVISIBLE hides the old error but keeps its space, so the form does not shift.
                errorTv.setVisibility(View.INVISIBLE);
                String code = "";
                //获取验证码
                Editable codeEditable = captchaEditText.getEditableText();
                if (codeEditable != null) {
                    code = captchaEditText.getEditableText().toString();
                }
                // An empty code stops here with a prompt and sends no request.
                if (!StringUtils.hasText(code)) {
                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText(getResources().getString(R.string.forgot_please_input_code));
                    return;
                }
                //图片验证码
                String imageCode = "";
                // The image code is checked only after an 11107 error has set needImageCaptcha;
                // otherwise an empty string is sent.
                if (needImageCaptcha) {
                    Editable imageCodeEditable = imageCaptchaET.getEditableText();
                    if (imageCodeEditable != null) {
                        imageCode = imageCaptchaET.getEditableText().toString();
                    }
                    if (!StringUtils.hasText(imageCode)) {
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setText(getResources().getString(R.string.forgot_please_input_code));
                        return;
                    }
                }
                // Without account text, the tap does nothing and no message is shown.
                if (StringUtils.hasText(account)) { //有账号信息
                    fetchTicket(code, imageCode);
                }
                break;
        }
    }

    /**
     * Implemented by the host activity to receive the ticket after a successful code check.
     */
    public interface OnTicketListener {
        void onTicketReceived(String ticket);
    }

    /**
     * Implemented by the host activity to handle the toolbar back arrow.
     */
    public interface OnBackListener {
        void onBack2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the views after the fragment is gone, and nulling
        // keeps the null check in refreshSendState accurate.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
            authCodeTimer = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement both OnBackListener and OnTicketListener. A failed cast
        // is rethrown as a ClassCastException carrying the activity's description.
        try {
            backListener = (OnBackListener)activity;
        } catch(Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }

        try {
            ticketListener = (OnTicketListener)activity;
        } catch(Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }
}
