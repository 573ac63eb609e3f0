/*
 * Shows the last step of a password reset: the user types a new password twice, a three-bar
 * strength gauge updates as the first field changes, and the confirm button sends the reset.
 * onCreateView inflates the layout, binds views through the generated injector and sets their
 * first states, and onAttach takes the host activity as both callback interfaces. onClickSureCBtn
 * checks that the two entries match, reads an operate code from the activity, and calls
 * AppUserLoginSubscribe.resetPassword. The result drives the button's progress state and, on
 * success, finishes the activity. Because ButterKnife.reset in onDestroyView nulls the views, late
 * callbacks check the button for null.
 */
package io.jalnetix.login.forgotpassword;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.retrofitsdk.netsubscribe.AppUserLoginSubscribe;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnSub;

import java.util.regex.Pattern;

public class ForgotPassWordStep4Fragment
        extends BaseToolbarFragment {

    /**
     * Has no methods; onAttach only requires the activity to implement it.
     */
    public interface ResetPasswordHost {
    }

    public interface BackListener {
        void onBack();
    }

    /**
     * Both are set in onAttach from the same activity object and stay null until then.
     */
    public ResetPasswordHost host;
    public BackListener backListener;

    /**
     * Filled by the generated injector and nulled by ButterKnife.reset, so any use after
     * onDestroyView sees null.
     */
    TextView newPassWordTv;
    TextView hintNewPassWordTv;
    ClearEditText newPassWordCet;
    View newPassWordView;
    View hintNewPassWordView;
    RelativeLayout newPassWordRl;
    TextView sureNewPassWordTv;
    TextView hintSureNewPassWordTv;
    ClearEditText sureNewPassWordCet;
    View sureNewPassWordView;
    View hintSureNewPassWordView;
    RelativeLayout sureNewPassWordRl;
    TextView wramTv;
    RelativeLayout errorRl;
    CircularProgressButton sureCBtn;
    TextView updatePassWordStrengthTV;
    LinearLayout updatePassWordStrengthLL;
    View updatePassWordStrengthWeak;
    View updatePassWordStrengthMiddle;
    View updatePassWordStrengthStrong;
    RelativeLayout loginForgotPwStep4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_reset_password_fragment, container, false);
        inject(view);
        // Binding must come before the lines below, which use errorRl and sureCBtn.
        ButterKnife.inject(this, view);
        // INVISIBLE, not GONE, keeps the error row's space in the layout, so nothing shifts when
        // an error appears.
        errorRl.setVisibility(View.INVISIBLE);
        sureCBtn.setIndeterminateProgressMode(true);
        // 0 is the button's idle state. The click handler later moves it to 50, then to 100 or -1.
        sureCBtn.setProgress(0);
        edittextState(newPassWordCet, newPassWordTv, hintNewPassWordTv, newPassWordView, hintNewPassWordView, errorRl);
        edittextState(sureNewPassWordCet, sureNewPassWordTv, hintSureNewPassWordTv, sureNewPassWordView,
                hintSureNewPassWordView, errorRl);
        setToolbarLeftOnClickListener(() -> notifyBack());
        // Only the first field drives the strength gauge; the confirmation field is never scored.
        setOnTextChangedListener(s -> updateStrength(s), newPassWordCet);
        return view;
    }

    /**
     * Null-checked because backListener is null until onAttach has run.
     */
    private void notifyBack() {
        if (backListener != null) {
            backListener.onBack();
        }
    }

    /**
     * When StringUtils.hasText rejects the text, both gauge views become INVISIBLE. Otherwise the
     * level from measureStrength picks the label and how many bars are coloured: 0 none, 1 the
     * weak bar, 2 weak and middle, 3 all three. Levels 0 and 1 share the level1 label, so they
     * differ only by the first bar.
     */
    private void updateStrength(final String s) {
        if (StringUtils.hasText(s)) {
            updatePassWordStrengthTV.setVisibility(View.VISIBLE);
            updatePassWordStrengthLL.setVisibility(View.VISIBLE);
            switch (measureStrength(s)) {
                case 0:
                    updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level1));
                    updatePassWordStrengthWeak.setBackgroundColor(getResources().getColor(R.color.update_password_strength_default_color));
                    updatePassWordStrengthMiddle.setBackgroundColor(getResources().getColor(R.color.update_password_strength_default_color));
                    updatePassWordStrengthStrong.setBackgroundColor(getResources().getColor(R.color.update_password_strength_default_color));
                    break;
                case 1:
                    updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level1));
                    updatePassWordStrengthWeak.setBackgroundColor(getResources().getColor(R.color.update_password_strength_level1_color));
                    updatePassWordStrengthMiddle.setBackgroundColor(getResources().getColor(R.color.update_password_strength_default_color));
                    updatePassWordStrengthStrong.setBackgroundColor(getResources().getColor(R.color.update_password_strength_default_color));
                    break;
                case 2:
                    updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level2));
                    updatePassWordStrengthWeak.setBackgroundColor(getResources().getColor(R.color.update_password_strength_level1_color));
                    updatePassWordStrengthMiddle.setBackgroundColor(getResources().getColor(R.color.update_password_strength_level2_color));
                    updatePassWordStrengthStrong.setBackgroundColor(getResources().getColor(R.color.update_password_strength_default_color));
                    break;
                case 3:
                    updatePassWordStrengthTV.setText(getResources().getString(R.string.update_password_strength_level3));
                    updatePassWordStrengthWeak.setBackgroundColor(getResources().getColor(R.color.update_password_strength_level1_color));
                    updatePassWordStrengthMiddle.setBackgroundColor(getResources().getColor(R.color.update_password_strength_level2_color));
                    updatePassWordStrengthStrong.setBackgroundColor(getResources().getColor(R.color.update_password_strength_level3_color));
                    break;
            }
        } else {
            updatePassWordStrengthTV.setVisibility(View.INVISIBLE);
            updatePassWordStrengthLL.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast to either interface is rethrown as a ClassCastException that carries the
        // activity's description. The activity must therefore implement both ResetPasswordHost and
        // BackListener.
        try {
            host = ((ResetPasswordHost) activity);
            backListener = ((BackListener) activity);
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reset request's callbacks check sureCBtn for null because they may run after this.
        ButterKnife.reset(this);
    }

    public void onClickSureCBtn() {
        // Mismatched entries stop here with the error row shown, and no request is sent. Matching
        // entries get no length or strength check before sending.
        if (!newPassWordCet.getText().toString().equals(sureNewPassWordCet.getText().toString())) {
            errorRl.setVisibility(View.VISIBLE);
            wramTv.setText(getString(R.string.forgot_new_password_input_error));
            return;
        }
        // Stays at its empty default unless the fragment sits in a ForgotPassWordActivity.
        String operateCode = "";
        Activity activity = (Activity) getContext();
        if (activity instanceof ForgotPassWordActivity) {
            ForgotPassWordActivity forgotPassWordActivity = (ForgotPassWordActivity) activity;
            operateCode = forgotPassWordActivity.getOperateCode();
        }
        // 50 marks the request as in flight until a callback sets 100 on success or -1 on failure.
        sureCBtn.setProgress(50);
        AppUserLoginSubscribe.resetPassword(operateCode, newPassWordCet.getText().toString(),
                new OnNormalReturnSub(new OnNormalReturnListener() {
                    @Override
                    public void onSuccess(String object) {
                        // A null button means onDestroyView has run, so the callback touches no
                        // views.
                        if (sureCBtn == null) return;
                        sureCBtn.setProgress(100);
                        CustomToast.makeText(getContext(), getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                        // The 500 ms delay lets the success state and toast show before the
                        // activity captured at click time is finished.
                        sureCBtn.postDelayed(() -> finishActivity(activity), 500);
                    }

                    private void finishActivity(Activity target) {
                        assert target != null;
                        target.finish();
                    }

                    @Override
                    public void onFault(Exception exception) {
                        if (sureCBtn == null) return;
                        // -1 is the failure state. It is held for 500 ms, then resetProgress
                        // returns the button to 0 so the user can retry. errorRl and wramTv need
                        // no check of their own, because the injector sets and clears them
                        // together with sureCBtn.
                        sureCBtn.setProgress(-1);
                        sureCBtn.postDelayed(() -> resetProgress(), 500);
                        errorRl.setVisibility(View.VISIBLE);
                        String errorStr = ExceptionUtils.getErrorMessageByException(exception);
                        wramTv.setText(errorStr);
                    }

                    private void resetProgress() {
                        // Checked again because the view may be destroyed during the 500 ms delay.
                        if (sureCBtn == null) return;
                        sureCBtn.setProgress(0);
                    }
                })
        );
    }

    /**
     * Adds points for each trait, then maps the sum to a level from 0 to 3. Example: "Abcdef12!"
     * gets 25 for length 9, 25 for mixed case, 20 for two digits, 15 for one symbol and 5 for
     * having all four kinds. That is 90 before the RegExpConstants check, so it returns level 3.
     */
    private int measureStrength(String passwd) {
        int score = 0;

        // PASSWORD LENGTH
        if (passwd.length() < 6) {
            // Short passwords can go below zero. "abc" ends at -20, plus at most the 15 below, so
            // it returns level 0.
            score -= 20;
        } else if (passwd.length() < 10) {
            score += 25;
        } else if (passwd.length() >= 10) {
            score += 30;
        }

        // Adds 15 when either RegExpConstants letter pattern matches the whole string.
        if (RegExpConstants.PATTERN_PASSWORD_LETTER_LOWER.matcher(passwd).matches() ||
                RegExpConstants.PATTERN_PASSWORD_LETTER_CAPITAL.matcher(passwd).matches()) {
            score += 15;
        }

        // LETTERS
        if (Pattern.compile(".*[a-z]+.*").matcher(passwd).matches() &&
                Pattern.compile(".*[A-Z]+.*").matcher(passwd).matches()) {
            score += 25;
        }

        // NUMBERS
        String numOnly = Pattern.compile("[^0-9]").matcher(passwd).replaceAll("");
        if (numOnly.length() > 1) {
            score += 20;
        } else if (numOnly.length() == 1) {
            score += 10;
        }

        // SPECIAL CHARACTERS
        String charOnly = Pattern.compile("[^\\W_]").matcher(passwd).replaceAll("");
        if (charOnly.length() > 1) {
            score += 30;
        } else if (charOnly.length() == 1) {
            score += 15;
        }

        // If it contains symbols, numbers, letters (upper and lower case)
        if (Pattern.compile(".*\\d+.*").matcher(passwd).matches() &&
                Pattern.compile(".*[a-z]+.*").matcher(passwd).matches() &&
                Pattern.compile(".*[A-Z]+.*").matcher(passwd).matches() &&
                Pattern.compile(".*[\\W_]+.*").matcher(passwd).matches()) {
            score += 5;
        }
        // If it contains numbers, letters and symbols
        else if (Pattern.compile(".*\\d+.*").matcher(passwd).matches() &&
                Pattern.compile(".*[a-zA-Z]+.*").matcher(passwd).matches() &&
                Pattern.compile(".*[\\W_]+.*").matcher(passwd).matches()) {
            score += 3;
        }
        // If it contains numbers and letters
        else if (Pattern.compile(".*\\d+.*").matcher(passwd).matches() &&
                Pattern.compile(".*[a-zA-Z]+.*").matcher(passwd).matches()) {
            score += 2;
        }
        // Cutoffs are checked from high to low, so a score of exactly 55 gives 2 and 54 gives 1.
        if (score >= 70) {
            return 3;
        } else if (score >= 55) {
            return 2;
        } else if (score >= 25) {
            return 1;
        } else {
            return 0;
        }
    }
}
