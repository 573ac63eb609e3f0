/*
 * Asks for a whole number of some unit and hands it to NumberChooseListener.chooseNum. configure
 * and the setters only store values, and applyInputState copies them into the views once in
 * onCreateView, so they must be called before the dialog is shown. The confirm handler reads
 * maxLength, allowZero and unitName at click time, so those can still change later. Invalid input
 * shows a message in errorTv and keeps the dialog open; a valid number goes to the listener and
 * the dialog dismisses itself.
 */
package io.jalnetix.vote;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import io.jalnetix.R;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;

public class VoteInputDialogView extends AppCompatDialogFragment {

    TextView sureBtn;
    TextView cancelBtn;
    TextInputLayout inputLayout;
    EditText inputET;
    TextView errorTv;

    private String unitName;
    private String hint;
    private String initialText;
    private int maxLength;
    private boolean autoFocus;
    private boolean allowZero;
    /**
     * Has no setter, so it stays false and the floating hint does not animate.
     */
    private boolean hintAnimationEnabled;
    /**
     * Marks the first onStart as done.
     */
    private boolean initialTextApplied;

    private Activity activity;

    private VoteInputDialogView.NumberChooseListener listener;

    public VoteInputDialogView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vote_input_dialog_view_layout, container);
        ButterKnife.inject(this, view);
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnim);
        activity = this.getActivity();
        applyInputState();
        return view;
    }

    /**
     * Returns this so the call can be chained with the setters before showing.
     */
    public VoteInputDialogView configure(String hint, String unitName, boolean autoFocus) {
        this.hint = hint;
        this.unitName = unitName;
        this.autoFocus = autoFocus;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Puts initialText back on the first start only when it differs, then moves the cursor to its
        // end.
        if (!initialTextApplied && !inputET.getText().toString().equals(initialText)) {
            inputET.setText(initialText);
            if (StringUtils.hasText(initialText)) {
                inputET.setSelection(initialText.length());
            }
        }
        // Set even when nothing was written, so later restarts keep whatever the user has typed.
        initialTextApplied = true;
    }

    private void applyInputState() {
        // maxLength serves both as the counter's limit and as the exclusive upper bound checked on
        // confirm.
        inputLayout.setCounterMaxLength(maxLength);
        inputLayout.setHintAnimationEnabled(hintAnimationEnabled);
        inputET.setText(initialText);
        if (autoFocus) {
            inputET.setFocusable(true);
            inputET.setFocusableInTouchMode(true);
            inputET.requestFocus();

            // Posted with a short delay instead of called directly, so the keyboard request runs
            // after the focus request above and after layout.
            inputLayout.postDelayed(this::showKeyboard, 10);
        }
        inputLayout.setHint(hint);
    }

    private void showKeyboard() {
        KeyboardUtil.showInputMethod(inputET);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Confirm checks run in this order: empty text, text that does not parse as an int, zero when
     * zero is not allowed, and a value at or above maxLength; the first check that fails sets the
     * message.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.sureBtn:
                // Without a listener the confirm button does nothing and the dialog stays open.
                if (listener == null) {
                    return;
                }
                String num = inputET.getText().toString();
                if (!StringUtils.hasText(num)) {
                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText(activity.getString(R.string.vote_input_dialog_empty_hint, unitName));
                    return;
                }
                int t;
                try {
                    // Non-numeric text, or digits too many for an int, lands in the catch and
                    // shows the same too-large message as an out-of-range value.
                    t = Integer.valueOf(num);
                } catch (NumberFormatException e) {
                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText(activity.getString(R.string.vote_input_dialog_large_hint, unitName, maxLength));
                    return;
                }
                // Example with maxLength 100 and allowZero false: "0" is rejected, "100" is
                // rejected as too large, and "99" is passed to chooseNum.
                if (!allowZero && t == 0) {
                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText(activity.getString(R.string.vote_input_dialog_num_0_text));
                    return;
                }
                if (t >= maxLength) {
                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText(activity.getString(R.string.vote_input_dialog_large_hint, unitName, maxLength));
                    return;
                }
                listener.chooseNum(t);
                dismiss();
                break;
        }
    }

    public void setListener(VoteInputDialogView.NumberChooseListener listener) {
        this.listener = listener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public void setAllowZero(boolean allowZero) {
        this.allowZero = allowZero;
    }

    public interface NumberChooseListener {
        void chooseNum(int num);
    }
}
