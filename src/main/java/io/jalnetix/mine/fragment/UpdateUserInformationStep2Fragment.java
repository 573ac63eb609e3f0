/*
 * Runs the second step of changing an account's phone number or email address. A type code and the
 * current value come from the fragment arguments. On create, the fragment configures the labels
 * and, for type 2 or 3, shows a verification-code row and builds a 60-second countdown. Focus
 * changes and text watchers keep the floating labels and dividers of both fields in step. The
 * verification button checks the entered value, asks UserManager to check it and send a code, then
 * starts the countdown. The submit button sends the value and the code through UserManager and
 * reports success to the stored callback after a short delay.
 */
package io.jalnetix.mine.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * The view fields below stay null until the injector fills them, and they are cleared again on
 * reset.
 */
public class UpdateUserInformationStep2Fragment extends BaseFragment {

    ClearEditText updateUserInformationClearEditText;

    TextView updateUserInformationInputTV;

    TextView updateUserInformationNoInputTV;

    RelativeLayout updateUserInformationVerificationRL;
    ClearEditText updateUserInformationVerificationClearEditText;
    TextView updateUserInformationInputVerificationTV;
    TextView updateUserInformationNoInputVerificationTV;

    View updateUserInformationNoFocusDivider;
    View updateUserInformationFocusedDivider;

    View updateUserInformationVerificationNoFocusedDivider;
    View updateUserInformationVerificationFocusedDivider;

    TextView updateUserInformationVerificationTV;

    TextView updateUserInformationTV;

    RelativeLayout updateUserInformationErrorRL;
    TextView updateUserInformationErrorTV;

    CircularProgressButton updateUserInformationButton;

    /**
     * The callback is set through setCallback and receives the new value once an update succeeds.
     * Each call site checks it for null, so it may be left unset.
     */
    public UpdateUserInformationStep1Fragment.UpdateCallback callback;

    /**
     * The type code is static, so it holds the value written by the most recent onCreateView of
     * any instance. onClick and onVerificationClick switch on it.
     */
    private static int updateType;

    /**
     * Stays null unless onCreateView saw type 2 or 3. onVerificationClick and onDestroy both use
     * it.
     */
    private VerificationCountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_user_information_fragment, container, false);
        // Every line below reads a view field, so injection has to come first.
        inject(view);
        // Indeterminate mode lets the progress value 50 used in the submit paths show as an
        // ongoing state. The other values are 100 on success, -1 on error and 0 for idle.
        updateUserInformationButton.setIndeterminateProgressMode(true);
        Bundle bundle = getArguments();
        // The arguments bundle is required here. A missing type key gives 0, which matches neither
        // switch case, so only the main field and its watcher are configured.
        updateType = bundle.getInt("intent_update_user_information_key", 0);
        String phoneOrEmail = (String) bundle.get("intent_update_user_information_phone_or_email_key");
        updateUserInformationTV.setVisibility(View.VISIBLE);
        // Focus is requested before the watcher is attached. The watcher reads isFocused, and at
        // this point it is true for typed text.
        updateUserInformationClearEditText.requestFocus();
        // The main field's label and divider follow two inputs, whether there is text and whether
        // the field has focus. Those four combinations are handled here and in
        // onInputFocusChanged.
        updateUserInformationClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: while the user types "1" into the focused field, the filled label
                // shows, the empty label hides and the focused divider shows. Erasing the text
                // hides both labels but keeps the focused divider.
                if (StringUtils.hasText(s.toString())) {
                    if (updateUserInformationClearEditText.isFocused()) {
                        updateUserInformationInputTV.setVisibility(View.VISIBLE);
                        updateUserInformationNoInputTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoFocusDivider.setVisibility(View.INVISIBLE);
                        updateUserInformationFocusedDivider.setVisibility(View.VISIBLE);
                    } else {
                        updateUserInformationInputTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoInputTV.setVisibility(View.VISIBLE);
                        updateUserInformationNoFocusDivider.setVisibility(View.VISIBLE);
                        updateUserInformationFocusedDivider.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (updateUserInformationClearEditText.isFocused()) {
                        updateUserInformationInputTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoInputTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoFocusDivider.setVisibility(View.INVISIBLE);
                        updateUserInformationFocusedDivider.setVisibility(View.VISIBLE);
                    } else {
                        updateUserInformationInputTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoInputTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoFocusDivider.setVisibility(View.VISIBLE);
                        updateUserInformationFocusedDivider.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Types 2 and 3 differ only in which strings they use. Both show the verification row,
        // bind its listeners and create the timer. A code outside these two leaves the row in its
        // layout state.
        switch (updateType) {
            case 2: // phone
                if (StringUtils.hasText(phoneOrEmail)) {
                    updateUserInformationTV.setText(getResources().getString(R.string.update_user_information_current_phone, phoneOrEmail));
                }
                updateUserInformationNoInputTV.setText(getResources().getString(R.string.update_user_information_new_phone));
                updateUserInformationInputTV.setText(getResources().getString(R.string.update_user_information_new_phone));
                updateUserInformationClearEditText.setHint(R.string.update_user_information_new_phone);
                updateUserInformationVerificationClearEditText.setHint(R.string.update_user_information_verification);
                updateUserInformationVerificationRL.setVisibility(View.VISIBLE);
                bindVerificationListeners();
                // Sixty seconds with ticks every second. Each tick rewrites the button text with
                // the remaining whole seconds.
                countDownTimer = new VerificationCountDownTimer(60000, 1000);
                break;
            case 3: // email
                if (StringUtils.hasText(phoneOrEmail)) {
                    updateUserInformationTV.setText(getResources().getString(R.string.update_user_information_current_email, phoneOrEmail));
                }
                updateUserInformationNoInputTV.setText(getResources().getString(R.string.update_user_information_new_email));
                updateUserInformationInputTV.setText(getResources().getString(R.string.update_user_information_new_email));
                updateUserInformationClearEditText.setHint(R.string.update_user_information_new_email);
                updateUserInformationVerificationClearEditText.setHint(R.string.update_user_information_verification);
                updateUserInformationVerificationRL.setVisibility(View.VISIBLE);
                bindVerificationListeners();
                countDownTimer = new VerificationCountDownTimer(60000, 1000);
                break;
        }
        return view;
    }

    /**
     * Called only for types 2 and 3. The focus listener of the main field is attached here too, so
     * in other modes the main field's labels change only through its text watcher.
     */
    private void bindVerificationListeners() {
        updateUserInformationVerificationClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.hasText(s.toString())) {
                    if (updateUserInformationVerificationClearEditText.isFocused()) {
                        updateUserInformationInputVerificationTV.setVisibility(View.VISIBLE);
                        updateUserInformationNoInputVerificationTV.setVisibility(View.INVISIBLE);
                        updateUserInformationVerificationNoFocusedDivider.setVisibility(View.INVISIBLE);
                        updateUserInformationVerificationFocusedDivider.setVisibility(View.VISIBLE);
                    } else {
                        updateUserInformationInputVerificationTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoInputVerificationTV.setVisibility(View.VISIBLE);
                        updateUserInformationVerificationNoFocusedDivider.setVisibility(View.VISIBLE);
                        updateUserInformationVerificationFocusedDivider.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (updateUserInformationVerificationClearEditText.isFocused()) {
                        updateUserInformationInputVerificationTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoInputVerificationTV.setVisibility(View.INVISIBLE);
                        updateUserInformationVerificationNoFocusedDivider.setVisibility(View.INVISIBLE);
                        updateUserInformationVerificationFocusedDivider.setVisibility(View.VISIBLE);
                    } else {
                        updateUserInformationInputVerificationTV.setVisibility(View.INVISIBLE);
                        updateUserInformationNoInputVerificationTV.setVisibility(View.INVISIBLE);
                        updateUserInformationVerificationNoFocusedDivider.setVisibility(View.VISIBLE);
                        updateUserInformationVerificationFocusedDivider.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // This uses the standard focus listener on the verification field. The main field below
        // uses ClearEditText's own setMyOnFocusChangeListener method instead.
        updateUserInformationVerificationClearEditText.setOnFocusChangeListener((v, hasFocus) -> {
            onVerificationFocusChanged(v, hasFocus);
        });

        updateUserInformationClearEditText.setMyOnFocusChangeListener((v, hasFocus) -> {
            onInputFocusChanged(v, hasFocus);
        });
    }

    private void onVerificationFocusChanged(View v, boolean hasFocus) {
        // The null check makes a focus event that arrives after the injector's reset a no-op.
        if (updateUserInformationVerificationClearEditText == null) {
            return;
        }
        // Applies the same four-state table as the verification text watcher, with hasFocus in
        // place of isFocused. Labels and dividers then agree whether the change came from typing
        // or from focus.
        if (StringUtils.hasText(updateUserInformationVerificationClearEditText.getText().toString())) {
            if (hasFocus) {
                updateUserInformationInputVerificationTV.setVisibility(View.VISIBLE);
                updateUserInformationNoInputVerificationTV.setVisibility(View.INVISIBLE);
                updateUserInformationVerificationNoFocusedDivider.setVisibility(View.INVISIBLE);
                updateUserInformationVerificationFocusedDivider.setVisibility(View.VISIBLE);
            } else {
                updateUserInformationInputVerificationTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoInputVerificationTV.setVisibility(View.VISIBLE);
                updateUserInformationVerificationNoFocusedDivider.setVisibility(View.VISIBLE);
                updateUserInformationVerificationFocusedDivider.setVisibility(View.INVISIBLE);
            }

        } else {
            if (hasFocus) {
                updateUserInformationInputVerificationTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoInputVerificationTV.setVisibility(View.INVISIBLE);
                updateUserInformationVerificationNoFocusedDivider.setVisibility(View.INVISIBLE);
                updateUserInformationVerificationFocusedDivider.setVisibility(View.VISIBLE);
            } else {
                updateUserInformationInputVerificationTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoInputVerificationTV.setVisibility(View.INVISIBLE);
                updateUserInformationVerificationNoFocusedDivider.setVisibility(View.VISIBLE);
                updateUserInformationVerificationFocusedDivider.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onInputFocusChanged(View v, boolean hasFocus) {
        // The main field's counterpart of onVerificationFocusChanged, with the same early return
        // for a cleared field.
        if (updateUserInformationClearEditText == null) {
            return;
        }
        if (StringUtils.hasText(updateUserInformationClearEditText.getText().toString())) {
            if (hasFocus) {
                updateUserInformationInputTV.setVisibility(View.VISIBLE);
                updateUserInformationNoInputTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoFocusDivider.setVisibility(View.INVISIBLE);
                updateUserInformationFocusedDivider.setVisibility(View.VISIBLE);
            } else {
                updateUserInformationInputTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoInputTV.setVisibility(View.VISIBLE);
                updateUserInformationNoFocusDivider.setVisibility(View.VISIBLE);
                updateUserInformationFocusedDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            if (hasFocus) {
                updateUserInformationInputTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoInputTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoFocusDivider.setVisibility(View.INVISIBLE);
                updateUserInformationFocusedDivider.setVisibility(View.VISIBLE);
            } else {
                updateUserInformationInputTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoInputTV.setVisibility(View.INVISIBLE);
                updateUserInformationNoFocusDivider.setVisibility(View.VISIBLE);
                updateUserInformationFocusedDivider.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The submit button handler, routed by the injector. Any type other than 2 or 3 makes a tap do
     * nothing.
     */
    public void onClick() {
        switch (updateType) {
            case 2: // phone
                submitPhone();
                break;
            case 3: // email
                submitEmail();
                break;
        }
    }

    /**
     * Validates before any network work. An empty phone is reported ahead of an empty code, and
     * each failure shows the error row and leaves the button idle.
     */
    private void submitPhone() {
        final String updatedPhone = updateUserInformationClearEditText.getText().toString();
        String verification = updateUserInformationVerificationClearEditText.getText().toString();
        if (!StringUtils.hasText(updatedPhone)) {
            updateUserInformationErrorRL.setVisibility(View.VISIBLE);
            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_phone));
            return;
        }
        if (!StringUtils.hasText(verification)) {
            updateUserInformationErrorRL.setVisibility(View.VISIBLE);
            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_verify_code));
            return;
        }
        // The button enters its in-progress state and the old error is hidden only after both
        // inputs pass.
        updateUserInformationButton.setProgress(50);
        updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
        // The request runs on a new thread and its result is handled on the main thread. It is
        // unsubscribed when the host activity is destroyed, which requires that activity to be the
        // lifecycle-aware type it is cast to.
        UserManager.getInstance().queryUserInfo(updatedPhone, verification)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The value passed on is the phone captured at tap time, not a fresh read of
                    // the field.
                    onPhoneUpdateSuccess(updatedPhone, result);
                }, ex -> {
                    onPhoneUpdateError(ex);
                });
    }

    private void onPhoneUpdateSuccess(String updatedPhone, String result) throws Exception {
        updateUserInformationButton.setProgress(100);
        // The success state stays visible for 500 ms before the button resets and the callback
        // fires.
        updateUserInformationButton.postDelayed(() -> notifyPhoneUpdated(updatedPhone), 500);
    }

    private void notifyPhoneUpdated(String updatedPhone) {
        updateUserInformationButton.setProgress(0);
        // Without a callback the button still returns to idle, but the new phone is not reported
        // anywhere.
        if (callback != null) {
            callback.onPhoneUpdated(updatedPhone);
        }
    }

    private void onPhoneUpdateError(Throwable ex) throws Exception {
        // The -1 error state is cleared to idle after 500 ms, while the error text stays visible
        // until the next check hides it.
        updateUserInformationButton.setProgress(-1);
        updateUserInformationButton.postDelayed(() -> resetPhoneProgress(), 500);
        showError(ex);
    }

    private void resetPhoneProgress() {
        updateUserInformationButton.setProgress(0);
    }

    /**
     * Same flow as submitPhone, but using the email strings, fetchUserValue and the email
     * callback.
     */
    private void submitEmail() {
        final String updatedEmail = updateUserInformationClearEditText.getText().toString();
        String verification = updateUserInformationVerificationClearEditText.getText().toString();
        if (!StringUtils.hasText(updatedEmail)) {
            updateUserInformationErrorRL.setVisibility(View.VISIBLE);
            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_email));
            return;
        }
        if (!StringUtils.hasText(verification)) {
            updateUserInformationErrorRL.setVisibility(View.VISIBLE);
            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_verify_code));
            return;
        }
        updateUserInformationButton.setProgress(50);
        updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
        // Uses the same threading and lifecycle binding as the phone request.
        UserManager.getInstance().fetchUserValue(updatedEmail, verification)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onEmailUpdateSuccess(updatedEmail, result);
                }, ex -> {
                    onEmailUpdateError(ex);
                });
    }

    private void onEmailUpdateSuccess(String updatedEmail, String result) throws Exception {
        updateUserInformationButton.setProgress(100);
        updateUserInformationButton.postDelayed(() -> notifyEmailUpdated(updatedEmail), 500);
    }

    private void notifyEmailUpdated(String updatedEmail) {
        updateUserInformationButton.setProgress(0);
        if (callback != null) {
            callback.onEmailUpdated(updatedEmail);
        }
    }

    private void onEmailUpdateError(Throwable ex) throws Exception {
        updateUserInformationButton.setProgress(-1);
        updateUserInformationButton.postDelayed(() -> resetEmailProgress(), 500);
        showError(ex);
    }

    private void resetEmailProgress() {
        updateUserInformationButton.setProgress(0);
    }

    /**
     * Validation failures return before the timer starts, so the countdown begins only after a
     * request has been sent. The type-specific branch fills in the rest.
     */
    public void onVerificationClick() {
        switch (updateType) {
            case 2: // phone
                String phone = updateUserInformationClearEditText.getText().toString();
                if (!StringUtils.hasText(phone)) {
                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);
                    updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_phone));
                    return;
                }
                // The number has to match the full phone pattern, not just contain one.
                if (!RegExpConstants.PATTERN_PHONE.matcher(phone).matches()) {
                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);
                    updateUserInformationErrorTV.setText(R.string.update_phone_regex_error);
                    return;
                }
                updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
                // flatMap comes after observeOn, so requestPhoneCheck runs on the main thread. The
                // code request it may return then completes before onPhoneCheckResult runs.
                UserManager.getInstance().checkUserStatus(phone)
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap((Boolean r) -> requestPhoneCheck(phone, r))
                        .subscribe(result -> onPhoneCheckResult(result), e -> showError(e));
                break;
            case 3: // email
                String email = updateUserInformationClearEditText.getText().toString();
                if (!StringUtils.hasText(email)) {
                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);
                    updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_email));
                    return;
                }
                if (!RegExpConstants.PATTERN_EMAIL.matcher(email).matches()) {
                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);
                    // The email branch shows the same regex error string as the phone branch when
                    // the email pattern does not match.
                    updateUserInformationErrorTV.setText(R.string.update_phone_regex_error);
                    return;
                }
                updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
                UserManager.getInstance().checkUserFlag(email)
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap((Boolean r) -> requestEmailCheck(email, r))
                        .subscribe(result -> onEmailCheckResult(result), e -> showError(e));
                break;
        }
        // The timer starts as soon as the request is subscribed, not when it succeeds. onTick then
        // makes the verification view unclickable for the countdown.
        countDownTimer.start();
    }

    // Sends the verification code only when the check passed, otherwise passes "false" on
    private static MaybeSource<String> requestPhoneCheck(String phone, Boolean r) throws Exception {
        // r is unboxed here, so a null from the check would throw, and the chain would report that
        // through showError.
        if (r) {
            return UserManager.getInstance().fetchUserName(phone);
        } else {
            // For false, this produces the string "false", which onPhoneCheckResult recognises as
            // a failed check.
            return Maybe.just(r.toString());
        }
    }

    private void onPhoneCheckResult(String result) throws Exception {
        // Any string other than "false" counts as success, including whatever the code request
        // returns, so only the failed check shows the exist error.
        if (result.equals(Boolean.FALSE.toString())) {
            updateUserInformationErrorRL.setVisibility(View.VISIBLE);
            updateUserInformationErrorTV.setText(R.string.update_phone_exist_error);
        } else {
            updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
        }
    }

    // Sends the verification code only when the check passed, otherwise passes "false" on
    private static MaybeSource<String> requestEmailCheck(String email, Boolean r) throws Exception {
        // The email counterpart of requestPhoneCheck, which asks fetchUserInfo for the code only
        // when the check passed.
        if (r) {
            return UserManager.getInstance().fetchUserInfo(email);
        } else {
            return Maybe.just(r.toString());
        }
    }

    private void onEmailCheckResult(String result) throws Exception {
        // Compares against "false" in the same way as onPhoneCheckResult, with the email exist
        // message.
        if (result.equals(Boolean.FALSE.toString())) {
            updateUserInformationErrorRL.setVisibility(View.VISIBLE);
            updateUserInformationErrorTV.setText(R.string.update_email_exist_error);
        } else {
            updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The single display path for request failures. The message comes from ExceptionUtils, and the
     * error row shows until a later validation or success hides it.
     */
    private void showError(Throwable e) {
        String errorMessage = ExceptionUtils.getErrorMessageByException(e);
        updateUserInformationErrorRL.setVisibility(View.VISIBLE);
        updateUserInformationErrorTV.setText(errorMessage);
    }

    /**
     * Called by the owner before a submit succeeds. A callback set later misses updates that have
     * already completed.
     */
    public void setCallback(UpdateUserInformationStep1Fragment.UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks after the fragment is gone. Nulling the timer makes a
        // second destroy skip this block.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * An inner class, so its ticks read the fragment's current verification view field and its
     * context.
     */
    private class VerificationCountDownTimer extends CountDownTimer {
        /**
         * Set on each tick and read in onFinish to restore the stroke colour.
         */
        private GradientDrawable verificationBackground;

        VerificationCountDownTimer(long millisInFuture,
                                   long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once reset has nulled the view, ticks do nothing, but the timer keeps running until
            // it is cancelled.
            if (updateUserInformationVerificationTV != null) {
                updateUserInformationVerificationTV.setClickable(false);
                // The view's background must be a GradientDrawable, or this cast throws.
                verificationBackground = (GradientDrawable) updateUserInformationVerificationTV.getBackground();
                verificationBackground.setStroke(DensityUtils.dip2px(getContext(), 1.0f), ContextCompat.getColor(getContext(), R.color.hint_text_color));
                // The flags overload of Html.fromHtml exists only from API 24, so older devices
                // use the single-argument form. Example: 59999 ms remaining is shown as 59 through
                // integer division.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    updateUserInformationVerificationTV.setText(Html.fromHtml(getString(R.string.forgot_re_acept_auth_code_timer, millisUntilFinished / 1000), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    updateUserInformationVerificationTV.setText(Html.fromHtml(getString(R.string.forgot_re_acept_auth_code_timer, millisUntilFinished / 1000)));
                }
            }
        }

        @Override
        public void onFinish() {
            // This returns early for a reset view, so verificationBackground is touched only while
            // the view still exists.
            if (updateUserInformationVerificationTV == null) {
                return;
            }
            // Restores the primary-colour stroke on the same drawable the ticks changed. This
            // relies on at least one tick having run to set verificationBackground.
            verificationBackground.setStroke(DensityUtils.dip2px(MainApplication.getInstance(), 1.0f), ContextCompat.getColor(getContext(), R.color.primary_color_app));
            updateUserInformationVerificationTV.setText(getString(R.string.forgot_re_acept_auth_code));
            updateUserInformationVerificationTV.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_color_app));
            // Making the view clickable again allows another code request once the full 60 seconds
            // have passed.
            updateUserInformationVerificationTV.setClickable(true);
        }
    }
}
