/*
 * Second forgot-password screen: it shows the masked phone and email from the activity's account
 * info on two cards and reports which card the user tapped. onCreateView reads the map from
 * ForgotPassWordActivity, masks both values and puts them into format strings. onClick turns the
 * tapped card's id into a boolean for the listener, which onAttach takes from the host activity.
 */
package io.jalnetix.login.forgotpassword;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.util.StringUtils;

import java.util.Map;

/**
 * 忘记密码  选择接收验证码 方式
 */
public class ForgotPassWordStep2Fragment extends BaseToolbarFragment {

    /**
     * Set in onAttach; this is the host activity itself, which receives the phone or email choice.
     */
    private OnTypeSelectedListener listener;

    /**
     * Filled by the companion injector and valid only between its inject and reset.
     */
    MaterialCardView phoneTypeCardView;
    TextView phoneTypeTV;
    MaterialCardView emailTypeCardView;
    TextView emailTypeTV;
    RelativeLayout loginForgotPwStep2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forgot_password_step2_activity, container, false);
        inject(rootView);
        Activity activity = (Activity) this.getContext();
        // Both start empty. With no account info, or a host other than ForgotPassWordActivity, the
        // hasText checks below fail and the text views keep their layout text.
        String phone = "";
        String email = "";
        if (activity instanceof ForgotPassWordActivity) {
            Map accountInfo = ((ForgotPassWordActivity) activity).getAccountInfo();
            if (accountInfo != null) {
                phone = (String) accountInfo.get("phone");
                if (phone != null && StringUtils.hasText(phone)) {
                    int phoneLength = phone.length();
                    if (phoneLength >= 8) { //至少8为，如 123****5678
                        // Keeps the first three and last four characters, so 12345678901 becomes
                        // 123****8901. Numbers shorter than 8 characters are shown unmasked.
                        phone = phone.substring(0, 3) + "****" + phone.substring(phoneLength - 4);
                    }
                }
                email = (String) accountInfo.get("email");
                if (email != null && StringUtils.hasText(email)) {
                    if (email.contains("@")) {
                        if (email.length() >= 3) {
                            // Keeps the first three characters of the address and everything from
                            // the '@' on, so the domain stays readable.
                            int index = email.indexOf("@");
                            //只显示前3位
                            email = email.substring(0, 3) + "****" + email.substring(index);
                        }
                    }
                }
            }
        }
        if (StringUtils.hasText(phone)) {
            phoneTypeTV.setText(getResources().getString(R.string.forgot_password_phone_back, phone));
        }
        if (StringUtils.hasText(email)) {
            emailTypeTV.setText(getResources().getString(R.string.forgot_password_email_back, email));
        }
        return rootView;
    }

    public void onClick(View v) {
        // Only the two cards are bound to this method, so any id other than the phone card means
        // the email card was chosen.
        listener.onTypeSelected(v.getId() == R.id.phoneTypeCardView);
    }

    /**
     * 用户发送验证码方式选择的回调
     */
    public interface OnTypeSelectedListener {
        /**
         * 用户选择了邮件或手机的回调
         * @param phone 是不是手机方式
         */
        void onTypeSelected(boolean phone);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails when the host does not implement OnTypeSelectedListener; that failure
            // is rethrown as a ClassCastException carrying the activity's description.
            listener = (OnTypeSelectedListener)activity;
        } catch(Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }
}
