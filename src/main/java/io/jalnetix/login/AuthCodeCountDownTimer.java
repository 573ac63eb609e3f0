/*
 * Drives a 60-second captcha countdown on a button, stepping once per second. While ticking, it
 * makes the button unclickable, draws a 1dp border and shows the remaining seconds. On finish, it
 * restores a different border and text colour and makes the button clickable again. The counting
 * flag is set on each tick and cleared on finish, so resetIfCounting can apply the finished look
 * early. onFinish restyles the drawable captured by onTick.
 */
package io.jalnetix.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;

public class AuthCodeCountDownTimer extends CountDownTimer {

    private TextView captchaButton;//按钮

    private Context context;//上下文

    /**
     * 标识正在验证码正在倒计时
     **/
    private boolean counting;

    private GradientDrawable strokeDrawable;

    /**
     * 验证码倒计时时间为60s
     **/
    public AuthCodeCountDownTimer(Context context, TextView captchaButton) {
        // The total is 60 * 1000 ms with a 1000 ms interval; onTick receives the milliseconds
        // still left each second.
        super(60 * 1000, 1000);
        this.captchaButton = captchaButton;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if (captchaButton != null) {

            captchaButton.setClickable(false);
            // The cast needs the button background to be a GradientDrawable; the same drawable is
            // kept in the field so onFinish can restyle it.
            strokeDrawable = (GradientDrawable) captchaButton.getBackground();
            strokeDrawable.setStroke(DensityUtils.dip2px(context, 1f), ContextCompat.getColor(context, R.color.login_captcha_refresh_button_border));//第一个参数描边的宽度 第二个参数描边的颜色
            strokeDrawable.setColor(Color.WHITE);

            // Html.fromHtml with a flags argument exists only from API 24, so older devices use
            // the one-argument form; the seconds come from integer division, e.g. 42999 ms shows
            // 42.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                captchaButton.setText(Html.fromHtml(context.getString(R.string.forgot_re_acept_auth_code_timer, millisUntilFinished / 1000), Html.FROM_HTML_MODE_LEGACY));
            } else {

                captchaButton.setText(Html.fromHtml(context.getString(R.string.forgot_re_acept_auth_code_timer, millisUntilFinished / 1000)));
            }

            counting = true;
        }
    }

    @Override
    public void onFinish() {
        if (context == null) {
            return;
        }

        counting = false;
        strokeDrawable.setStroke(DensityUtils.dip2px(context, 1f), ContextCompat.getColor(context, R.color.accept_captcha_stoke_color));//第一个参数描边的宽度 第二个参数描边的颜色
        strokeDrawable.setColor(Color.WHITE);

        captchaButton.setText(context.getString(R.string.forgot_re_acept_auth_code));
        captchaButton.setTextColor(ContextCompat.getColor(context, R.color.accept_captcha_text_color));
        captchaButton.setClickable(true);
    }

    public boolean isCounting() {
        return counting;
    }

    /**
     * Acts only when counting is true, so a button that never ticked or already finished is left
     * as it is; it gets the finished look by calling onFinish directly.
     */
    public void resetIfCounting() {

        if (isCounting()) {
            onFinish();
        }
    }
}
