/*
 * Dialog fragment that asks for a new file name and passes it to a listener. Callers configure it
 * through the chained setters, calling setActivity before showing it. onCreateView then inflates
 * the layout, binds views with ButterKnife and fills the input with the default text, optionally
 * focusing it and raising the keyboard. Both buttons go to onViewClicked: cancel closes, while
 * confirm either closes unchanged, shows an error for blank input, or hands the text to the
 * listener and closes.
 */
package io.jalnetix.contacts;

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

public class CommunityFileReNameDialogView extends AppCompatDialogFragment {

    /**
     * Package-private because the generated ViewInjector assigns them directly; they are null
     * before onCreateView and after onDestroyView.
     */
    EditText inputET;
    TextInputLayout inputLayout;
    TextView sureBtn;
    TextView cancelBtn;
    TextView errorTv;

    /**
     * 是否自动弹出键盘
     */
    private boolean autoFocus;

    /**
     * 标题提醒
     */
    private String titleHint;

    /**
     * 默认显示内容
     */
    private String defaultText;

    /**
     * Replaced by the host activity in onCreateView, so the value passed to setActivity only
     * matters until then.
     */
    private Activity activity;

    public interface OnSureClickListener {
        void clickSureBtn(String value);
    }

    public CommunityFileReNameDialogView setActivity(Activity activity) {
        this.activity = activity;
        // titleHint is assigned only here, and both setupInput and onViewClicked read it, so this
        // setter must run before the dialog is shown.
        this.titleHint = activity.getString(R.string.community_file_re_name_hint_title);
        return this;
    }

    public CommunityFileReNameDialogView setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public CommunityFileReNameDialogView setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public CommunityFileReNameDialogView setSureListener(OnSureClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    private OnSureClickListener sureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.community_file_re_name_dialog, container);
        // Must run before setupInput, which uses the injected views.
        ButterKnife.inject(this, rootView);
        // getDialog is non-null only when the fragment is shown as a dialog, which the next lines
        // depend on.
        final Dialog dialog = this.getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnim);
        activity = this.getActivity();

        setupInput();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start, restores the default text if the field holds something else and puts the
        // cursor at the end; the length is read only when the text has content.
        if (!inputET.getText().toString().equals(defaultText)) {
            inputET.setText(defaultText);
            if (StringUtils.hasText(defaultText)) {
                inputET.setSelection(defaultText.length());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void setupInput() {
        inputET.setText(defaultText);
        if (autoFocus) {
            inputET.setFocusable(true);
            inputET.setFocusableInTouchMode(true);
            inputET.requestFocus();
            // Opening the keyboard is posted 10 ms later on the layout's queue instead of running
            // inline, so it happens after onCreateView returns.
            inputLayout.postDelayed(this::showKeyboard, 10);
        }
        inputLayout.setHint(titleHint);
    }

    private void showKeyboard() {
        KeyboardUtil.showInputMethod(inputET);
    }

    public void onViewClicked(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.sureBtn:
                // Submitting the hint text itself closes the dialog without calling the listener.
                if (titleHint.equals(inputET.getText().toString())) {
                    dismiss();
                } else {
                    String inputStr = inputET.getText().toString();
                    // Blank input keeps the dialog open and shows the error text instead.
                    if (!StringUtils.hasText(inputStr)) {
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setText(activity.getString(R.string.community_file_re_name_cant_empty));
                        return;
                    }
                    // The listener is optional; the dialog closes either way.
                    if (sureListener != null) {
                        sureListener.clickSureBtn(inputStr);
                    }
                    dismiss();
                }
                break;
        }
    }
}
