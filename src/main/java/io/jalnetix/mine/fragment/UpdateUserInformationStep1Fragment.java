/*
 * Drives a form that changes the user's nickname, phone number or e-mail address, choosing the
 * variant from an integer mode in the fragment arguments. onCreateView inflates the layout and has
 * the injector fill the view fields. It then sets labels and hints and, for phone and e-mail,
 * shows a verification-code field and creates a 60-second countdown timer. Text watchers and focus
 * listeners keep each field's floating label and divider in one of four states. The verification
 * button runs a two-step availability check and starts the countdown. The submit button validates
 * the input, runs a UserManager request off the main thread, animates the progress button and
 * reports success through UpdateCallback.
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * BaseFragment supplies inject(rootView) and the activity field, which every Rx chain below casts
 * to RxAppCompatActivity.
 */
public class UpdateUserInformationStep1Fragment extends BaseFragment {

    /**
     * These fields are package-visible so the injector can assign them; they stay null until
     * inject runs in onCreateView.
     */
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
    RelativeLayout updateUserInformationErrorRL;
    TextView updateUserInformationErrorTV;
    CircularProgressButton updateUserInformationButton;

    /**
     * Read once in onCreateView, then consulted again by onClick and onVerificationClick. A value
     * outside 1 to 3, including the default 0, matches no case in any of these switches.
     */
    private int mode;

    /**
     * Created only in modes 2 and 3, and cancelled and cleared in onDestroy.
     */
    private VerificationCountDownTimer countDownTimer;

    /**
     * The nickname passed in the arguments. submitNickName compares against it to skip a request
     * when nothing changed; it stays null outside mode 1 or when the argument is absent.
     */
    private String nickName;

    /**
     * Receives the submitted value after a successful request. It must be set, directly or through
     * setCallback, before any success handler runs, because those handlers call it without a null
     * check.
     */
    public UpdateCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.update_user_information_fragment, container, false);

        // Fills the view fields; every use of them below depends on this running first.
        inject(rootView);

        // Set before any submit, because the submit paths use 50 as an in-progress value rather
        // than a real percentage.
        updateUserInformationButton.setIndeterminateProgressMode(true);

        Bundle args = getArguments();

        // getArguments must return a bundle here; a missing key yields mode 0.
        mode = args.getInt("intent_update_user_information_key", 0);

        // The main field takes focus first, so it starts with the focused divider, and its label
        // appears as soon as text is typed.
        updateUserInformationClearEditText.requestFocus();

        updateUserInformationClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The state comes from two facts, whether there is text and whether the field has
                // focus. Text with focus shows the upper label and the focused divider; text
                // without focus shows the other label and the plain divider. With no text, neither
                // label shows and only the divider follows focus.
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

        // 1: nick name, 2: phone number, 3: e-mail address
        switch (mode) {
            case 1:

                // Mode 1 sets only the focused label's text, so the unfocused label keeps whatever
                // text the layout gives it.
                updateUserInformationInputTV.setText(getResources().getString(R.string.update_user_information_nickname));

                // Kept for the unchanged-name check in submitNickName.
                nickName = args.getString("intent_update_user_information_nick_name");

                if (StringUtils.hasText(nickName)) {
                    updateUserInformationClearEditText.setText(nickName);
                    // Puts the cursor after the prefilled name; a 5-character name, for example,
                    // puts it at index 5.
                    updateUserInformationClearEditText.setSelection(nickName.length());
                }

                updateUserInformationClearEditText.setHint(R.string.update_user_information_nickname);
                break;
            case 2:

                // Registers the verification field's watcher and both focus listeners. Mode 1
                // never calls it, so there the main field's label state follows only text changes.
                bindVerificationInput();

                updateUserInformationNoInputTV.setText(getResources().getString(R.string.update_user_information_phone));

                updateUserInformationInputTV.setText(getResources().getString(R.string.update_user_information_phone));

                updateUserInformationClearEditText.setHint(R.string.update_user_information_phone);

                updateUserInformationVerificationClearEditText.setHint(R.string.update_user_information_verification);

                // The verification row is made visible only in modes 2 and 3.
                updateUserInformationVerificationRL.setVisibility(View.VISIBLE);

                // 60000 ms in total with a tick every 1000 ms, so the button text counts down by
                // about one second per tick.
                countDownTimer = new VerificationCountDownTimer(60000, 1000);

                break;
            case 3:

                bindVerificationInput();

                updateUserInformationNoInputTV.setText(getResources().getString(R.string.update_user_information_email));

                updateUserInformationInputTV.setText(getResources().getString(R.string.update_user_information_email));

                updateUserInformationClearEditText.setHint(R.string.update_user_information_email);

                updateUserInformationVerificationClearEditText.setHint(R.string.update_user_information_verification);

                updateUserInformationVerificationRL.setVisibility(View.VISIBLE);

                countDownTimer = new VerificationCountDownTimer(60000, 1000);

                break;
        }

        return rootView;
    }

    /**
     * Called once per onCreateView, and only in modes 2 and 3.
     */
    private void bindVerificationInput() {
        updateUserInformationVerificationClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same four-state logic as the main field's watcher, applied to the
                // verification field's labels and dividers.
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

        // Focus changes need their own handler because the watcher fires only on edits; without
        // this, leaving an unchanged field would keep the focused look.
        updateUserInformationVerificationClearEditText.setOnFocusChangeListener(this::onVerificationFocusChanged);

        // The main field takes its listener through ClearEditText's setMyOnFocusChangeListener
        // rather than the standard setter.
        updateUserInformationClearEditText.setMyOnFocusChangeListener(this::onNickNameFocusChanged);
    }

    private void onVerificationFocusChanged(final View v, final boolean hasFocus) {

        // The field reference can be null after the injector's reset, even while the view still
        // reports focus changes.
        if (updateUserInformationVerificationClearEditText == null) {
            return;
        }

        // hasFocus comes from the event and the text is read at call time, so the result matches
        // the field's state after the change.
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

    /**
     * Uses the same four-state logic for the main field and its two labels and dividers.
     */
    private void onNickNameFocusChanged(final View v, final boolean hasFocus) {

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
     * Bound to the submit button; the view argument is unused, and the path follows mode.
     */
    public void onClick(View view) {
        switch (mode) {
            case 1:

                submitNickName();
                break;
            case 2: {

                submitPhone();
                break;
            }
            case 3: {

                submitEmail();
                break;
            }

        }
    }

    /**
     * Only emptiness is checked here; the phone pattern is checked when a code is requested, not
     * on submit.
     */
    private void submitPhone() {
        final String phone = updateUserInformationClearEditText.getText().toString();

        String verificationCode = updateUserInformationVerificationClearEditText.getText().toString();

        // Checks run in order and the first failure shows its message and stops, so an empty phone
        // hides any missing-code message.
        if (!StringUtils.hasText(phone)) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_phone));

            return;
        }

        if (!StringUtils.hasText(verificationCode)) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_verify_code));

            return;
        }

        // The button shows 50 while a request runs, 100 on success, -1 on failure and 0 at rest.
        // The error row is hidden as the request starts.
        updateUserInformationButton.setProgress(50);

        updateUserInformationErrorRL.setVisibility(View.INVISIBLE);

        // Casting to RxAppCompatActivity ties disposal to the host activity and throws
        // ClassCastException for any other host. Work subscribes on the io scheduler and results
        // arrive on the main thread, so the handlers can touch views.
        UserManager.getInstance()
                .queryUserInfo(phone, verificationCode)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    onPhoneVerified(phone, code);
                }, e -> {
                    onPhoneVerifyError(e);
                });
    }

    /**
     * The second value from the request is not used; only the success matters.
     */
    private void onPhoneVerified(String phone, String mockType) throws Exception {
        updateUserInformationButton.setProgress(100);

        // The 500 ms delay keeps the success state visible before the button returns to rest and
        // the callback fires with the submitted phone.
        updateUserInformationButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUserInformationButton.setProgress(0);
                callback.onPhoneUpdated(phone);
            }
        }, 500);
    }


    /**
     * Failure never calls the callback. The button shows the error state for 500 ms, and the
     * message from ExceptionUtils stays in the error row.
     */
    private void onPhoneVerifyError(Throwable e) throws Exception {
        updateUserInformationButton.setProgress(-1);

        updateUserInformationButton.postDelayed(this::resetPhoneProgress, 500);
        String message = ExceptionUtils.getErrorMessageByException(e);

        updateUserInformationErrorRL.setVisibility(View.VISIBLE);

        updateUserInformationErrorTV.setText(message);
    }

    private void resetPhoneProgress() {
        updateUserInformationButton.setProgress(0);
    }

    private void submitEmail() {
        // email and inputEmail read the same text; inputEmail is validated and email is sent.
        final String email = updateUserInformationClearEditText.getText().toString();
        String verificationCode = updateUserInformationVerificationClearEditText.getText().toString();

        final String inputEmail = updateUserInformationClearEditText.getText().toString();

        if (!StringUtils.hasText(inputEmail)) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_email));

            return;
        }
        // Checked after emptiness, so an empty field shows the please-input message rather than
        // the pattern error.
        if (!RegExpConstants.PATTERN_EMAIL.matcher(inputEmail).matches()) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(R.string.update_email_regex_error);

            return;
        }

        if (!StringUtils.hasText(verificationCode)) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_verify_code));

            return;
        }

        updateUserInformationButton.setProgress(50);

        updateUserInformationErrorRL.setVisibility(View.INVISIBLE);

        // Uses the same lifecycle binding and threading as submitPhone.
        UserManager.getInstance()
                .fetchUserValue(email, verificationCode)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    onEmailVerified(email, code);
                }, e -> {
                    onEmailVerifyError(e);
                });
    }

    /**
     * Mirrors onPhoneVerified but reports the e-mail through onEmailUpdated.
     */
    private void onEmailVerified(String email, String mockType) throws Exception {
        updateUserInformationButton.setProgress(100);

        updateUserInformationButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUserInformationButton.setProgress(0);
                callback.onEmailUpdated(email);
            }
        }, 500);
    }


    /**
     * Mirrors onPhoneVerifyError: error state, a reset after 500 ms and the message in the error
     * row.
     */
    private void onEmailVerifyError(Throwable e) throws Exception {
        updateUserInformationButton.setProgress(-1);

        updateUserInformationButton.postDelayed(this::resetEmailProgress, 500);
        String message = ExceptionUtils.getErrorMessageByException(e);

        updateUserInformationErrorRL.setVisibility(View.VISIBLE);

        updateUserInformationErrorTV.setText(message);
    }

    private void resetEmailProgress() {
        updateUserInformationButton.setProgress(0);
    }

    private void submitNickName() {
        final String inputNickName = updateUserInformationClearEditText.getText().toString();

        if (!StringUtils.hasText(inputNickName)) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_nick_name));

            return;
        }

        // Input whose calculaStrLength is 32 or more is rejected, so a result of 31 passes and 32
        // fails.
        if (StringUtils.calculaStrLength(inputNickName) >= 32) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_nick_name_too_long));

            return;
        }

        // The pattern is checked after the length, so an overlong name reports the length error
        // first.
        if (!RegExpConstants.PATTERN_NICK_NAME.matcher(inputNickName).matches()) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_input_error));

            return;
        }

        // An unchanged name leaves through the activity's back press without a request. When
        // nickName is null, equals returns false and the request goes ahead.
        if (inputNickName.equals(nickName)) {
            getActivity().onBackPressed();

            return;
        }

        updateUserInformationButton.setProgress(50);

        updateUserInformationErrorRL.setVisibility(View.INVISIBLE);

        if (StringUtils.hasText(inputNickName)) {

            UserManager.getInstance()
                    .fetchUserField(inputNickName)
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(code -> {
                        onNickNameSaved(inputNickName, code);
                    }, e -> {
                        onNickNameSaveError(e);
                    });
        }
    }

    /**
     * status is not used; the callback gets the name that was sent.
     */
    private void onNickNameSaved(String inputNickName, String status) throws Exception {

        updateUserInformationButton.setProgress(100);

        updateUserInformationButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUserInformationButton.setProgress(0);
                callback.onNicknameUpdated(inputNickName);
            }
        }, 500);
    }


    /**
     * On failure the screen stays open, so the user can retry once the button resets.
     */
    private void onNickNameSaveError(Throwable e) throws Exception {
        updateUserInformationButton.setProgress(-1);

        updateUserInformationButton.postDelayed(this::resetNickNameProgress, 500);

        String message = ExceptionUtils.getErrorMessageByException(e);

        updateUserInformationErrorRL.setVisibility(View.VISIBLE);

        updateUserInformationErrorTV.setText(message);
    }

    private void resetNickNameProgress() {
        updateUserInformationButton.setProgress(0);
    }

    /**
     * Bound to the verification button. Each branch validates the main field, runs a two-step
     * availability check and shows the result in the error row.
     */
    public void onVerificationClick(View view) {
        switch (mode) {

            case 2:

                String inputPhone = updateUserInformationClearEditText.getText().toString();

                if (!StringUtils.hasText(inputPhone)) {

                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);

                    updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_phone));

                    return;
                }
                // Unlike submitPhone, this path enforces PATTERN_PHONE before any request.
                if (!RegExpConstants.PATTERN_PHONE.matcher(inputPhone).matches()) {

                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);

                    updateUserInformationErrorTV.setText(R.string.update_phone_regex_error);

                    return;
                }

                updateUserInformationErrorRL.setVisibility(View.INVISIBLE);

                // flatMap comes after observeOn, so checkPhoneAvailability is called on the main
                // thread, and its true branch starts the second request from there.
                UserManager.getInstance()
                        .checkUserStatus(inputPhone)
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(o -> checkPhoneAvailability(inputPhone, o))
                        .subscribe(code -> {
                            onPhoneExistChecked(code);
                        }, e -> {
                            onPhoneCheckError(e);
                        });

                break;
            case 3:

                String inputEmail = updateUserInformationClearEditText.getText().toString();

                if (!StringUtils.hasText(inputEmail)) {

                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);

                    updateUserInformationErrorTV.setText(getResources().getString(R.string.update_user_information_please_input_email));

                    return;
                }
                if (!RegExpConstants.PATTERN_EMAIL.matcher(inputEmail).matches()) {

                    updateUserInformationErrorRL.setVisibility(View.VISIBLE);

                    updateUserInformationErrorTV.setText(R.string.update_email_regex_error);

                    return;
                }

                updateUserInformationErrorRL.setVisibility(View.INVISIBLE);

                // Same chain as the phone branch, using the e-mail checks and handlers.
                UserManager.getInstance()
                        .checkUserFlag(inputEmail)
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(o -> checkEmailAvailability(inputEmail, o))
                        .subscribe(code -> {
                            onEmailExistChecked(code);
                        }, e -> {
                            onEmailCheckError(e);
                        });

                break;
        }

        // Reached only when the branch's validation passed. The countdown starts at once, without
        // waiting for the availability result, and its first tick disables the button.
        countDownTimer.start();
    }

    // A true result leads on to the next request; a false one is passed on as text.
    private static MaybeSource<String> checkPhoneAvailability(String phone, Boolean mode) throws Exception {
        // Unboxes the Boolean, so the first request must emit a non-null value.
        if (mode) {
            return UserManager.getInstance()
                    .fetchUserName(phone);
        } else {
            // Boolean.FALSE.toString() is "false", the exact text that onPhoneExistChecked tests
            // for.
            return Maybe.just(mode.toString());
        }
    }

    private void onPhoneExistChecked(String code) throws Exception {
        // Only the exact text "false" shows the already-in-use error; any other string, such as
        // fetchUserName's result, hides the error row.
        if (code.equals(Boolean.FALSE.toString())) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(R.string.update_phone_exist_error);
        } else {

            updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Errors from either request in the chain land here; the countdown keeps running.
     */
    private void onPhoneCheckError(Throwable e) throws Exception {
        String message = ExceptionUtils.getErrorMessageByException(e);

        updateUserInformationErrorRL.setVisibility(View.VISIBLE);

        updateUserInformationErrorTV.setText(message);
    }

    // A true result leads on to the next request; a false one is passed on as text.
    private static MaybeSource<String> checkEmailAvailability(String email, Boolean mode) throws Exception {
        if (mode) {
            return UserManager.getInstance()
                    .fetchUserInfo(email);
        } else {
            // Yields "false", the text onEmailExistChecked tests for.
            return Maybe.just(mode.toString());
        }
    }

    private void onEmailExistChecked(String code) throws Exception {
        // Only "false" shows the e-mail-in-use error; any other result hides the error row.
        if (code.equals(Boolean.FALSE.toString())) {

            updateUserInformationErrorRL.setVisibility(View.VISIBLE);

            updateUserInformationErrorTV.setText(R.string.update_email_exist_error);
        } else {

            updateUserInformationErrorRL.setVisibility(View.INVISIBLE);
        }
    }

    private void onEmailCheckError(Throwable e) throws Exception {
        String message = ExceptionUtils.getErrorMessageByException(e);

        updateUserInformationErrorRL.setVisibility(View.VISIBLE);

        updateUserInformationErrorTV.setText(message);
    }

    /**
     * Replaces any earlier callback; the public field can also be assigned directly.
     */
    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * One method per mode. Each is called on the main thread 500 ms after a successful request,
     * with the value that was submitted.
     */
    public interface UpdateCallback {
        void onPhoneUpdated(String phone);

        void onEmailUpdated(String email);

        void onNicknameUpdated(String nickName);
    }

    /**
     * An inner class, so it can reach the fragment's views and resources and keeps the fragment
     * referenced while it runs; onDestroy cancels it.
     */
    private class VerificationCountDownTimer extends CountDownTimer {

        /**
         * Cached from the button background on each tick so that onFinish can restore its stroke.
         */
        private GradientDrawable border;

        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Skips the update once the view reference has been cleared.
            if (updateUserInformationVerificationTV != null) {

                // Disabling clicks for the countdown blocks another code request until onFinish
                // enables them again.
                updateUserInformationVerificationTV.setClickable(false);
                // The background must be a GradientDrawable, or this cast throws
                // ClassCastException.
                border = (GradientDrawable) updateUserInformationVerificationTV.getBackground();
                border.setStroke(DensityUtils.dip2px(getContext(), 1), ContextCompat.getColor(getContext(), R.color.hint_text_color));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // millisUntilFinished / 1000 truncates, so 42750 ms shows 42. From API 24 the
                    // string goes through the Html.fromHtml overload that takes a flag; earlier
                    // versions use the one-argument form.
                    updateUserInformationVerificationTV.setText(Html.fromHtml(getString(R.string.forgot_re_acept_auth_code_timer, millisUntilFinished / 1000), Html.FROM_HTML_MODE_LEGACY));
                } else {

                    updateUserInformationVerificationTV.setText(Html.fromHtml(getString(R.string.forgot_re_acept_auth_code_timer, millisUntilFinished / 1000)));
                }
            }
        }

        @Override
        public void onFinish() {
            // Restores the stroke in the primary colour, taking the context from MainApplication
            // rather than getContext().
            border.setStroke(DensityUtils.dip2px(MainApplication.getInstance(), 1), ContextCompat.getColor(MainApplication.getInstance(), R.color.primary_color_app));
            updateUserInformationVerificationTV.setText(getString(R.string.forgot_re_acept_auth_code));
            updateUserInformationVerificationTV.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_color_app));
            // Makes the button tappable again for a new code request.
            updateUserInformationVerificationTV.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks that would touch views after destruction, and nulling the field
        // makes the guard skip any later cancel.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();

            countDownTimer = null;
        }
    }
}
