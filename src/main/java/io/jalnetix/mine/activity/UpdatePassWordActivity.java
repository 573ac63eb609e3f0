/*
 * Lets the user change their password. Three fields are validated on submit, a strength meter
 * updates as the new password is typed, and the change is sent through AuthBizApi. The request
 * result is not applied right away: onUpdateSuccess and onUpdateError post messages with a 900 ms
 * delay to WeakActivityHandler, which calls dispatchProgressMessage to drive the progress button,
 * the error banner and the re-login dialog. The button's progress value is the shared state: 0
 * idle, 50 busy, 100 done, -1 failed.
 */
package io.jalnetix.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.material.CustomerTextInputLayout;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.core.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatePassWordActivity extends BaseToolbarActivity {

    /**
     * These fields are filled by the view injector from the layout. None are assigned in this
     * class, so they are null before injection and after reset.
     */
    CustomerTextInputLayout currentPasswordInputLayout;
    TextInputEditText currentPasswordEditText;
    CustomerTextInputLayout newPasswordInputLayout;
    TextInputEditText newPasswordEditText;
    CustomerTextInputLayout surePasswordInputLayout;
    TextInputEditText surePasswordEditText;
    ViewGroup errorRl;
    TextView wramTv;
    CircularProgressButton updatePassWordCircularProgressButton;
    TextView updatePassWordStrengthTV;
    LinearLayout updatePassWordStrengthLL;
    View updatePassWordStrengthWeak;
    View updatePassWordStrengthMiddle;
    View updatePassWordStrengthStrong;
    RelativeLayout updatePasswordBackLayout;

    /**
     * Created together with the activity and holding it only weakly, so delayed messages do not
     * keep a finished activity reachable.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this);

    /**
     * Maps message codes to button states: 0 resets, 1 completes and asks for a re-login, and 2
     * shows the failure. Other codes are ignored.
     */
    private void dispatchProgressMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Progress 0 returns the button to idle and makes it clickable again, undoing the
                // lock set in onClick.
                updatePassWordCircularProgressButton.setProgress(0);
                updatePassWordCircularProgressButton.setClickable(true);
                break;
            case 1:
                updatePassWordCircularProgressButton.setProgress(100);
                // After a successful change, the dialog's confirm action runs forceReLogin, so the
                // user leaves this screen through the login flow.
                showPopupWindow(getResources().getString(R.string.update_password_popupwindow_title), "", "", getResources().getString(R.string.make_sure), null,
                        view -> forceReLogin(view),
                        false
                );
                break;
            case 2:
                // Queues the reset for 900 ms later, so the failed state stays visible that long
                // before the button can be clicked again.
                handler.sendEmptyMessageDelayed(0, 900);
                updatePassWordCircularProgressButton.setProgress(-1);
                showErrorTip();
                // msg.obj is set only by onUpdateError, so code 2 carries the Throwable.
                // handException turns it into a string resource id that is shown in the banner.
                Throwable t = (Throwable) msg.obj;
                int errorMsg = ExceptionUtils.handException(t);
                wramTv.setText(errorMsg);
                break;
        }
    }

    /**
     * Marks that a re-login is needed and then reloads the login screen. The view argument is
     * unused and only fits the click callback shape.
     */
    private void forceReLogin(View view) {
        AppUtils.needReLogin(true);
        Logger2.debug("relogin-clear", "begin time 4");
        reLoadingLoginActivity();
    }

    /**
     * The layout is added before setupTextWatchers, which calls methods on the bound views.
     */
    @Override
    public void activityCreate(Bundle savedInstance) {
        super.activityCreate(savedInstance);
        addContentViewBelowToolbar(R.layout.update_password_activity);
        setToolbarLeftTextView(getResources().getString(R.string.update_password_password_config));
        setupTextWatchers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message, so a result posted in the last 900 ms is not dispatched
        // after the screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Puts the button in indeterminate mode at progress 0 before any request is made.
     */
    private void setupTextWatchers() {
        updatePassWordCircularProgressButton.setIndeterminateProgressMode(true);
        updatePassWordCircularProgressButton.setProgress(0);
        // Each of the three fields hides the error banner as soon as its text is about to change,
        // so a failure message disappears once the user edits any field.
        currentPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hideErrorTip();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hideErrorTip();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Recomputes the meter after every edit of the new password. When hasText is false,
            // the label and bars are hidden instead of scored.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.hasText(s.toString())) {
                    updatePassWordStrengthTV.setVisibility(View.VISIBLE);
                    updatePassWordStrengthLL.setVisibility(View.VISIBLE);
                    int passWordVerificationCode = evaluatePasswordStrength(s.toString());
                    // Level 3 colors all three bars, 2 the first two, 1 only the first, and 0
                    // none. The remaining bars are reset to the default color so none keeps a
                    // color from a previous level.
                    switch (passWordVerificationCode) {
                        case 3:
                            updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level3));
                            updatePassWordStrengthWeak.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_level1_color));
                            updatePassWordStrengthMiddle.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_level2_color));
                            updatePassWordStrengthStrong.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_level3_color));
                            break;
                        case 2:
                            updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level2));
                            updatePassWordStrengthWeak.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_level1_color));
                            updatePassWordStrengthMiddle.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_level2_color));
                            updatePassWordStrengthStrong.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_default_color));
                            break;
                        case 1:
                            updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level1));
                            updatePassWordStrengthWeak.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_level1_color));
                            updatePassWordStrengthMiddle.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_default_color));
                            updatePassWordStrengthStrong.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_default_color));
                            break;
                        // Level 0 shows the same label text as level 1 and differs only in leaving
                        // the first bar uncolored.
                        case 0:
                            updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level1));
                            updatePassWordStrengthWeak.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_default_color));
                            updatePassWordStrengthMiddle.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_default_color));
                            updatePassWordStrengthStrong.setBackgroundColor(ContextCompat.getColor(UpdatePassWordActivity.this, R.color.update_password_strength_default_color));
                            break;
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the meter's space reserved, so the views
                    // below do not shift as text is typed or cleared.
                    updatePassWordStrengthTV.setVisibility(View.INVISIBLE);
                    updatePassWordStrengthLL.setVisibility(View.INVISIBLE);
                }
            }
        });
        surePasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hideErrorTip();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Submit handler bound by the injector. The checks run in a fixed order and the first failure
     * wins. For example, an empty current password reports only that message, even if the two new
     * fields also disagree.
     */
    public void onClick(View view) {
        String originPassword = currentPasswordEditText.getText().toString();
        String password = newPasswordEditText.getText().toString();
        String newPassword = surePasswordEditText.getText().toString();
        // Computed up front but consulted last, so the length, sameness and confirmation messages
        // take priority over the pattern message.
        boolean isLegal = RegExpConstants.PATTERN_PASSWORD.matcher(password).matches();
        int pwLength = password.length();
        // 0表示可以提交,大于0则给出对应的提示信息
        int checkResult = 0;
        // The length bounds below are inclusive: 6 and 18 characters pass, while 5 and 19 fail.
        if (!StringUtils.hasText(originPassword)) {
            checkResult = R.string.update_password_input_old_password;
        } else if (!StringUtils.hasText(password) || pwLength < 6 || pwLength > 18) {
            checkResult = R.string.update_password_input_new_password;
        } else if (password.equals(originPassword)) {
            checkResult = R.string.update_password_input_new_password_and_old_password_same;
        } else if (!password.equals(newPassword)) {
            checkResult = R.string.update_password_input_new_password_not_consistent;
        } else if (!isLegal) {
            checkResult = R.string.update_password_update_new_password_illicit;
        }
        // A nonzero value is a string resource id. It is shown as a toast and the method returns
        // without sending any request.
        if (checkResult > 0) {
            CustomToast.makeText(this, getString(checkResult), Toast.LENGTH_SHORT).show();
            return;
        }
        // Progress 50 with clicks disabled marks the request as in flight, which blocks a second
        // submit until message 0 re-enables the button.
        updatePassWordCircularProgressButton.setProgress(50);
        updatePassWordCircularProgressButton.setClickable(false);
        // The real handling sits in doOnSuccess and doOnError. The empty consumers in subscribe
        // only start the request, and the empty error consumer keeps a failure from reaching
        // RxJava's unhandled-error path. Only the new password is sent, since the confirmation
        // equals it by this point.
        AuthBizApi.getInstance()
                .changePassword(originPassword, password)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .doOnSuccess(aBoolean -> onUpdateSuccess(aBoolean))
                .doOnError(throwable -> {
                    onUpdateError(throwable);
                }).subscribe(aBoolean -> { }, throwable -> { });
    }

    /**
     * The Boolean result is not inspected. Any success posts code 1 after 900 ms, which keeps the
     * busy state visible for at least that long.
     */
    private void onUpdateSuccess(Boolean isSuccess) throws Exception {
        handler.sendEmptyMessageDelayed(1, 900);
    }

    /**
     * Message.obtain takes a pooled message. The throwable travels in obj and is read by case 2.
     */
    private void onUpdateError(Throwable throwable) throws Exception {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = throwable;
        handler.sendMessageDelayed(msg, 900);
    }

    /**
     * Only toggles visibility. The banner text is set in dispatchProgressMessage case 2.
     */
    public void showErrorTip() {
        errorRl.setVisibility(View.VISIBLE);
    }

    public void hideErrorTip() {
        errorRl.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds up points for length, letters, digits, symbols and mixed classes, then maps the total
     * to a level: 70 or more gives 3, 55 to 69 gives 2, 25 to 54 gives 1, and below 25 gives 0.
     * For example, "abc123" scores 25 for length 6, 20 for three digits and 2 for digits with
     * letters, a total of 47 and level 1. The letter bonus from the RegExpConstants patterns can
     * add 15, making 62 and level 2.
     */
    private int evaluatePasswordStrength(String password) {
        int result = 0;
//      根据密码长度计分
//      少于6位：-20
//      6-9位：25
//      10位及以上：30
        if (password.length() < 6) {
            // A short password loses 20 points, so a 5-letter lowercase value such as "abcde" ends
            // below 25, at level 0.
            result += -20;
        } else if (password.length() >= 10) {
            result += 30;
        } else {
            result += 25;
        }
//      判断是否包含大写字母,小写字母或两者都包含
//      匹配小写或大写字母规则：15
//      同时包含大小写：再加25
        boolean hasLower = RegExpConstants.PATTERN_PASSWORD_LETTER_LOWER.matcher(password).matches(); // 匹配小写字母
        // Both patterns come from RegExpConstants and are tested with matches(), so each must
        // match the whole password. A single 15 is added if either one matches.
        boolean hasCapital = RegExpConstants.PATTERN_PASSWORD_LETTER_CAPITAL.matcher(password).matches(); // 匹配大写字母
        if (hasLower || hasCapital) {
            result += 15;
        }
        // Adds 25 when at least one ASCII lowercase and one ASCII uppercase letter appear
        // anywhere, independently of the 15 above.
        if (Pattern.compile(".*[a-z]+.*").matcher(password).matches() && Pattern.compile(".*[A-Z]+.*").matcher(password).matches()) {
            result += 25;
        }
//          判断是否包含数字
//          不含数字：0
//          一个数字：10
//          多个数字：20
        String nonDigitRegEx = "[^0-9]";
        Pattern nonDigitPattern = Pattern.compile(nonDigitRegEx);
        Matcher nonDigitMatcher = nonDigitPattern.matcher(password);
        // Deleting every non-digit leaves only the digits, so the remaining length is the digit
        // count. For example, "a1b2" leaves "12", length 2, worth 20.
        String digits = nonDigitMatcher.replaceAll("");
        if (digits.length() > 1) {
            result += 20;
        } else if (digits.length() == 1) {
            result += 10;
        }
//          判断是否包含符号：一个 15，多个 30
        String nonSymbolRegEx = "[^\\W_]";
        Pattern nonSymbolPattern = Pattern.compile(nonSymbolRegEx);
        Matcher nonSymbolMatcher = nonSymbolPattern.matcher(password);
        // [^\W_] matches ASCII letters and digits, so deleting them leaves the symbols, with the
        // underscore and any non-ASCII letter counted as symbols. For example, "a_b!" leaves "_!",
        // length 2, worth 30.
        String symbols = nonSymbolMatcher.replaceAll("");
        if (symbols.length() > 1) {
            result += 30;
        } else if (symbols.length() == 1) {
            result += 15;
        }
//      数字、字母、符号组合加分
        if (Pattern.compile(".*\\d+.*").matcher(password).matches() && Pattern.compile(".*[a-z]+.*").matcher(password).matches()
                && Pattern.compile(".*[A-Z]+.*").matcher(password).matches() && Pattern.compile(".*[\\W_]+.*").matcher(password).matches()) {
            // The branches are exclusive, so only the richest mix counts: digits, both cases and a
            // symbol give 5; digits, any letter and a symbol give 3; digits and a letter give 2.
            result += 5;
        } else if (Pattern.compile(".*\\d+.*").matcher(password).matches() && Pattern.compile(".*[a-zA-Z]+.*").matcher(password).matches()
                && Pattern.compile(".*[\\W_]+.*").matcher(password).matches()) {
            result += 3;
        } else if (Pattern.compile(".*\\d+.*").matcher(password).matches() && Pattern.compile(".*[a-zA-Z]+.*").matcher(password).matches()) {
            result += 2;
        }

//      验证并给出结果
        if (result >= 70) {
            return 3;       // 强
        } else if (result >= 55) {
            return 2;      // 中
        } else if (result >= 25) {
            return 1;      // 弱
        } else {
            return 0;      // 弱
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity and reaches it only through the
     * weak reference.
     */
    private static class WeakActivityHandler extends Handler {

        private final WeakReference<UpdatePassWordActivity> activityRef;

        private WeakActivityHandler(UpdatePassWordActivity activity) {
            activityRef = new WeakReference<UpdatePassWordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity has been collected, so views of a gone screen
            // are never touched.
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().dispatchProgressMessage(msg);
        }
    }
}
