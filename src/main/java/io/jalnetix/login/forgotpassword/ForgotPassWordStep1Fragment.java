/*
 * Runs the first step of password recovery. The user enters an account name and the text of a
 * captcha image, and both are sent to the server. On success the phone, email and operate_code
 * values from the JSON reply are put into a map and, after a 500 ms pause, passed with the name to
 * the host's ResetCallback. The captcha arrives as base64 inside JSON and is fetched again when
 * the view opens, when it is tapped, and after each failed lookup. Network callbacks check a bound
 * view for null because onDestroyView clears the bindings, so responses that arrive late are
 * ignored.
 */
package io.jalnetix.login.forgotpassword;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.R;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.sdk.core.log.NetworkUtils2;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.material.CustomerTextInputLayout;
import io.jalnetix.retrofitsdk.netsubscribe.AppUserLoginSubscribe;
import io.jalnetix.retrofitsdk.netutils.JsonUtils;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnSub;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForgotPassWordStep1Fragment extends BaseToolbarFragment {
    CircularProgressButton nextBtn;
    RelativeLayout loginForgotPwStep1;
    CustomerTextInputLayout loginNameInputLayout;
    TextInputEditText loginNameEditText;
    CustomerTextInputLayout captchaInputLayout;
    TextInputEditText captchaEditText;
    ViewGroup authLayout;

    RelativeLayout loginAuthRL;
    /**
     * 点击刷新文字和图标线性布局
     */
    LinearLayout loginAuthRefreshLL;
    /**
     * 刷新时的进度显示
     */
    CircularProgressView loginAuthLoadingCPV;
    /**
     * 展示生成的验证码
     */
    ImageView ivAuth;

    TextView warmTV;

    /**
     * The host activity, cast in onAttach; it receives the contact map after a successful lookup.
     */
    private ResetCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_find_password_fragment, container, false);
        inject(view);
        // In indeterminate mode, progress 0 leaves the button idle until a request sets it to 50.
        nextBtn.setIndeterminateProgressMode(true);
        nextBtn.setProgress(0);
        // Fills in the account name passed to the activity and puts the cursor after it.
        if( activity instanceof  ForgotPassWordActivity){
            String name = ((ForgotPassWordActivity)activity).getAccountName();
            if(StringUtils.hasText(name)){
                loginNameEditText.setText(name);
                loginNameEditText.setSelection(name.length());
            }
        }
        nextBtn.setOnClickListener((v) -> onNextClicked(v));
        // A captcha is fetched each time the view is created, without the loading spinner.
        refreshCaptcha();
        return view;
    }

    private void onNextClicked(View view) {
        // The button is disabled during validation and enabled again on every early return, so one
        // click sends at most one request.
        nextBtn.setClickable(false);
        warmTV.setVisibility(View.INVISIBLE);
        String authContent = "";
        if(captchaEditText.getEditableText()!=null){
         authContent = captchaEditText.getEditableText().toString();
        }
        String nameContent = "";
        if(loginNameEditText.getEditableText()!=null){
            nameContent = loginNameEditText.getEditableText().toString();
        }
        // The checks run in the order name, captcha, network, and only the first failure is shown.
        // For example, with both fields empty only the name prompt appears.
        if(!StringUtils.hasText(nameContent)){
            //显示提示,输入用户名
            warmTV.setVisibility(View.VISIBLE);
            warmTV.setText(getResources().getString(R.string.forgot_please_input_text));
            nextBtn.setClickable(true);
            return;
        }
        if(!StringUtils.hasText(authContent)){
            //显示提示，输入验证码
            warmTV.setVisibility(View.VISIBLE);
            warmTV.setText(getResources().getString(R.string.forgot_please_input_code));
            nextBtn.setClickable(true);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()){
            warmTV.setVisibility(View.VISIBLE);
            warmTV.setText(getResources().getString(R.string.please_connect_network));
            nextBtn.setClickable(true);
            return;
        }
        requestPasswordReset(nameContent,authContent);
    }

    private void requestPasswordReset(String name ,String auth) {
        // Progress goes to 50 while the request runs, then to 100 on success or -1 on failure, and
        // back to 0 500 ms later.
        nextBtn.setProgress(50);
        AppUserLoginSubscribe.resetPasswordGetPhoneAndEmail(name, auth,new OnNormalReturnSub(new OnNormalReturnListener() {
            @Override
            public void onSuccess(String result) throws IOException {
                // onDestroyView clears the bound views, so a response that arrives after the view
                // is gone is ignored here.
                if (nextBtn == null) return;
                nextBtn.setProgress(100);
                JsonNode jsonNode = JsonUtils.getObjectMapper().readTree(result);
                JsonNode phoneResult = jsonNode.get("phone");
                JsonNode emailResult = jsonNode.get("email");
                JsonNode ticketResult = jsonNode.get("operate_code");

                Map accountInfo = new HashMap();

                // Only keys present in the JSON go into the map. The activity then sees a missing
                // phone or email as null, and a single contact makes it skip step 2.
                if (phoneResult != null) {
                    String phone = phoneResult.asText();
                    accountInfo.put("phone", phone);
                }

                if (emailResult != null) {
                    String email = emailResult.asText();
                    accountInfo.put("email", email);
                }

                if (ticketResult != null) {
                    String ticket = ticketResult.asText();
                    accountInfo.put("operate_code", ticket);
                }
                // Delivery waits 500 ms so the finished state is visible first. deliverContactInfo
                // checks the view again because it may be destroyed during the wait.
                nextBtn.postDelayed(() -> deliverContactInfo(accountInfo, name), 500);
                nextBtn.setClickable(true);
            }

            private void deliverContactInfo(Map contacts, String name) {
                if (nextBtn == null) return;
                nextBtn.setProgress(0);
                listener.onContactInfoReceived(contacts, name);
            }
            @Override
            public void onFault(Exception e) {
                /**
                 * 点击按钮的进度设置-1
                 */
                if (nextBtn == null) return;
                nextBtn.setProgress(-1);
                nextBtn.postDelayed(() -> resetNextButton(), 500);
                nextBtn.setClickable(true);
                 /**
                 * 失败时显示错误信息
                 */
                warmTV.setVisibility(View.VISIBLE);
                // A new captcha is requested after every failed lookup.
                refreshCaptcha();
                String message = ExceptionUtils.getErrorMessageByException(e);
                warmTV.setText(message);
            }
            private void resetNextButton() {
                if (nextBtn == null) return;
                nextBtn.setProgress(0);
                // Puts back the button's idle label after the error state.
                nextBtn.setIdleText(activity.getString(R.string.login_create_group_next_step));
            }
        }));

    }

    public interface ResetCallback {
        void onContactInfoReceived(Map accountInfo, String name);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without ResetCallback fails at attach, so listener is set before any click
            // can reach requestPasswordReset.
            this.listener = (ResetCallback) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }
    /**
     * 刷新验证码布局的点击事件
     */
    public void onClickIvAuthRefreshLL() {
        // When offline, a tap only shows the network message and leaves the current image in
        // place.
        if (NetworkUtils2.isNetworkAvailable()) {
            captchaEditText.requestFocus();
            // The image and the refresh layout are hidden and the spinner is shown until the
            // refreshCaptcha callbacks change them back.
            ivAuth.setVisibility(View.GONE);
            loginAuthRefreshLL.setVisibility(View.GONE);
            loginAuthLoadingCPV.setVisibility(View.VISIBLE);
            loginAuthLoadingCPV.setIndeterminate(true);
            loginAuthLoadingCPV.startAnimation();
            //提交验证码请求
            refreshCaptcha();
        } else {
            warmTV.setVisibility(View.VISIBLE);
            warmTV.setText(getResources().getString(R.string.please_connect_network));
        }
    }
    /**
     * 刷新验证
     */
    private void refreshCaptcha() {
        AppUserLoginSubscribe.refreshVerificationCode(new OnNormalReturnSub(new io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener() {
            @Override
            public void onSuccess(String result) throws IOException {
                if (ivAuth == null) return;
                // The response is JSON whose data field holds the image as base64; it is decoded
                // to bytes and then to a bitmap. An empty result leaves the old image and the
                // spinner as they are, but still makes the image clickable. Success does not show
                // the refresh layout again; only the failure path does.
                if (StringUtils.hasText(result)) {
                    JsonNode dataJsonNode = JsonUtils.getObjectMapper().readTree(result);
                    byte[] bytes = Base64.decode(dataJsonNode.get("data").asText(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    loginAuthLoadingCPV.stopAnimation();
                    loginAuthLoadingCPV.setVisibility(View.GONE);
                    ivAuth.setVisibility(View.VISIBLE);
                    ivAuth.setImageBitmap(bitmap);
                }
                ivAuth.setClickable(true);
            }

            @Override
            public void onFault(Exception e) {
                // A failure is logged and the image and refresh layout come back. The image is made
                // clickable again so a tap can retry.
                Logger2.error("getVerificationCode", "获取验证码出错：" + e.toString());
                e.printStackTrace();
                if (ivAuth == null) return;
                loginAuthLoadingCPV.stopAnimation();
                loginAuthLoadingCPV.setVisibility(View.GONE);
                ivAuth.setVisibility(View.VISIBLE);
                loginAuthRefreshLL.setVisibility(View.VISIBLE);
                ivAuth.setClickable(true);
            }
        }));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view to null; the null checks in the network callbacks rely on this.
        ButterKnife.reset(this);
    }
}
