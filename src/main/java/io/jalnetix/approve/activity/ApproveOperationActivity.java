/*
 * Lets the approver agree to or reject one application, with an optional reason. The intent
 * supplies the application ID and the mode, and the mode picks the label, hint and button text as
 * well as which ApproveApi call a click makes. The progress button shows an in-progress state
 * during the request, shows its finished state before the screen closes on success, and returns to
 * idle after a failure. A static helper switches a floating label and a hint label as the reason
 * field gains or loses focus and text.
 */
package io.jalnetix.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.ApproveApi;

public class ApproveOperationActivity extends BaseToolbarActivity {

    ClearEditText reasonInputET;
    TextView reasonTopTV;
    TextView reasonShowTV;
    TextView maxLengthTV;
    TextView currentLengthTV;
    CircularProgressButton operationButton;

    private int approveId;
    /**
     * Starts as agree, so an intent without approval_operation_agree opens in agree mode.
     */
    private boolean agree = true;


    private void onOperationClick(View view) {
        // With indeterminate mode set in activityCreate, 50 puts the button into its in-progress
        // state while the request runs.
        operationButton.setProgress(50);

        // A null text is sent as an empty reason.
        String reason = "";
        if (reasonInputET.getText() != null) {
            reason = reasonInputET.getText().toString();
        }

        if (agree) {
            // The int ID is turned into a string by concatenation, so 1024 becomes "1024"; it is 0
            // when the intent had no apply_id.
            ApproveApi.agreeApproval("" + approveId, reason)
                    .compose(CommonRxLifeCycle.schedulers()).subscribe(this::onAgreeSuccess, this::onAgreeFailure);
        } else {
            ApproveApi.rejectApproval("" + approveId, reason)
                    .compose(CommonRxLifeCycle.schedulers()).subscribe(this::onRejectSuccess, this::onRejectFailure);
        }
    }

    private void onAgreeSuccess(Boolean aBoolean) throws Exception {
        operationButton.setProgress(100);

        // The 450 ms delay lets the finished state show before the screen closes.
        new Handler().postDelayed(() -> finishAfterAgree(), 450);
    }

    private void finishAfterAgree() {
        finish();
    }

    private void onAgreeFailure(Throwable throwable) throws Exception {
        // The toast shows at once, while the button stays in progress for 850 ms before going back
        // to 0.
        new Handler().postDelayed(() -> resetAgreeProgress(), 850);
        CustomToast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
    }

    private void resetAgreeProgress() {
        operationButton.setProgress(0);
    }

    /**
     * Follows the agree path with the same delays.
     */
    private void onRejectSuccess(Boolean aBoolean) throws Exception {
        operationButton.setProgress(100);

        new Handler().postDelayed(() -> finishAfterReject(), 450);
    }

    private void finishAfterReject() {
        finish();
    }

    private void onRejectFailure(Throwable throwable) throws Exception {
        new Handler().postDelayed(() -> resetRejectProgress(), 850);
        CustomToast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
    }

    private void resetRejectProgress() {
        operationButton.setProgress(0);
    }


    @Override
    public void activityCreate(Bundle bundle) {
        super.activityCreate(bundle);
        addContentViewBelowToolbar(R.layout.approve_operation_activity);
        setToolbarLeftTextView(getString(R.string.approve_operation_title));

        Intent intent = getIntent();

        approveId = intent.getIntExtra("apply_id", 0);
        agree = intent.getBooleanExtra("approval_operation_agree", true);

        // The shown limit of 140 matches the threshold in afterTextChanged; longer input only
        // changes the counter color and is not blocked here.
        String maxLengthText = "/140";
        maxLengthTV.setText(maxLengthText);
        int currentLength = 0;
        String currentLengthText = String.valueOf(currentLength);
        currentLengthTV.setText(currentLengthText);

        operationButton.setIndeterminateProgressMode(true);
        operationButton.setProgress(0);

        operationButton.setOnClickListener(view -> onOperationClick(view));

        // Both optional views are null, so only the top label and the hint label are toggled.
        bindHintVisibility(reasonInputET, reasonTopTV, reasonShowTV, null, null);

        reasonInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                int length;
                // The count is the char length of the whole text. For example, 141 chars turn the
                // counter the warm color, 140 or fewer turn it green, and empty text greys both
                // counters and shows 0.
                if (StringUtils.hasText(reasonInputET.getText().toString())) {
                    length = reasonInputET.getText().toString().length();

                    if (length > 140) {
                        currentLengthTV.setTextColor(getResources().getColor(R.color.default_warm_color));
                    } else {
                        currentLengthTV.setTextColor(getResources().getColor(R.color.default_green_color));
                    }

                    maxLengthTV.setTextColor(getResources().getColor(R.color.default_text_gray_color));
                } else {
                    length = 0;
                    currentLengthTV.setTextColor(getResources().getColor(R.color.default_text_gray_hint_color));
                    maxLengthTV.setTextColor(getResources().getColor(R.color.default_text_gray_hint_color));
                }
                currentLengthTV.setText(String.valueOf(length));

            }
        });

        // Only the wording depends on the mode here; onOperationClick reads the same agree field
        // again to pick the API call.
        if (agree) {
            reasonTopTV.setText(R.string.approve_operation_label_agree);
            reasonShowTV.setText(R.string.approve_operation_hint_agree);
            operationButton.setText(getString(R.string.approve_operation_agree));
        } else {
            reasonTopTV.setText(R.string.approve_operation_label_reject);
            reasonShowTV.setText(R.string.approve_operation_hint_reject);
            operationButton.setText(getString(R.string.approve_operation_reject));
        }
    }

    /**
     * Switches a ClearEditText between a floating top label and an inline hint label.
     * unfocusedView and focusedView are optional extra views shown in the unfocused and focused
     * states, and either may be null.
     */
    public static void bindHintVisibility(ClearEditText editText, TextView topLabel, TextView hintLabel, View unfocusedView, View focusedView) {
        // The hint is captured once so it can be restored when the field loses focus while empty,
        // because the text and focus handlers clear it.
        final String hint = editText.getHint() != null ? editText.getHint().toString() : "";

        // The initial state is applied only when the field already has text; an empty field keeps
        // the visibilities from the layout.
        if (StringUtils.hasText(editText.getText().toString())) {
            if (editText.hasFocus()) {
                if (focusedView != null) {
                    focusedView.setVisibility(View.VISIBLE);
                }

                topLabel.setVisibility(View.VISIBLE);
                hintLabel.setVisibility(View.INVISIBLE);
            } else {
                if (unfocusedView != null) {
                    unfocusedView.setVisibility(View.VISIBLE);
                }

                topLabel.setVisibility(View.INVISIBLE);
                hintLabel.setVisibility(View.VISIBLE);
            }
        }

        // Any edit, both before and after it is applied, forces the focused look: the top label
        // shows, the hint label hides, and the hint text is cleared if the field has focus.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editText.hasFocus()) {
                    editText.setHint("");
                }
                topLabel.setVisibility(View.VISIBLE);
                hintLabel.setVisibility(View.INVISIBLE);
                if (focusedView != null) {
                    focusedView.setVisibility(View.VISIBLE);
                }
                if (unfocusedView != null) {
                    unfocusedView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText.hasFocus()) {
                    editText.setHint("");
                }
                topLabel.setVisibility(View.VISIBLE);
                hintLabel.setVisibility(View.INVISIBLE);
                if (focusedView != null) {
                    focusedView.setVisibility(View.VISIBLE);
                }
                if (unfocusedView != null) {
                    unfocusedView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // On focus loss the result depends on the content: with text, the hint label replaces the
        // top label; when empty, the original hint returns and both labels hide.
        editText.setMyOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.setHint("");
                topLabel.setVisibility(View.VISIBLE);
                hintLabel.setVisibility(View.INVISIBLE);
                if (focusedView != null) {
                    focusedView.setVisibility(View.VISIBLE);
                }
                if (unfocusedView != null) {
                    unfocusedView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (editText.getText().toString().length() != 0) {
                    hintLabel.setVisibility(View.VISIBLE);
                    topLabel.setVisibility(View.INVISIBLE);
                    if (focusedView != null) {
                        focusedView.setVisibility(View.INVISIBLE);
                    }
                    if (unfocusedView != null) {
                        unfocusedView.setVisibility(View.VISIBLE);
                    }
                } else {
                    editText.setHint(hint);
                    topLabel.setVisibility(View.INVISIBLE);
                    hintLabel.setVisibility(View.INVISIBLE);
                    if (focusedView != null) {
                        focusedView.setVisibility(View.INVISIBLE);
                    }
                    if (unfocusedView != null) {
                        unfocusedView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
