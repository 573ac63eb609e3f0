/*
 * An option input row with a floating title: a label above the EditText appears and changes color
 * depending on whether the field has focus and holds text. The focus listener and the TextWatcher
 * each derive one of four states from editHasFocus and inputStr and pass it to setApplyETState,
 * which restyles the views only when the state changes. setHintTitleStr supplies the text used as
 * both hint and title and resets the row to unfocused-empty. Outside listeners hear about focus
 * changes and about each non-empty edit made while focused.
 */
package io.jalnetix.vote;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.util.StringUtils;

public class VoteOptionItemView extends RelativeLayout {

    // 当前状态: 无焦点 - 无内容
    private static final int STATE_NF_NC = 1;
    // 当前状态: 无焦点 - 有内容
    private static final int STATE_NF_C = 2;
    // 当前状态: 有焦点 - 无内容
    private static final int STATE_F_NC = 3;
    // 当前状态: 有焦点 - 有内容
    private static final int STATE_F_C = 4;

    private EditText optionContentET;
    private TextView optionTitleView;
    private String hintTitleStr;

    /**
     * Mirrors the EditText's focus as last reported by the focus listener; the TextWatcher reads
     * it because it receives no focus information.
     */
    private boolean editHasFocus;

    // 输入框当前焦点状态
    private int currentState;
    // 编辑框内的输入文字
    private String inputStr;
    private FocusChangeListener viewFocusChange;
    private InputCompleteListener onInputComplete;

    // 编辑状态发生的数值
    private int nIHintTitleColor;
    private float nIHintTitleSize;
    // 输入框有焦点字符样式
    private int iHintTitleColor;
    private float iHintTitleSize;
    // 有内容的输入框样式
    private int nIHasTextTitleColor;
    private float inputTextSize;

    public VoteOptionItemView(Context context) {
        this(context, null);
    }

    public VoteOptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteOptionItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
        initParameter(context);
        addEditTextWatch();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View attachView = inflater.inflate(R.layout.vote_option_custom_item_view, this, true);
        optionTitleView = attachView.findViewById(R.id.voteOptionNameTV);
        optionContentET = attachView.findViewById(R.id.voteOptionContentET);
    }

    private void initParameter(Context context) {
        // 非输入状态标题颜色
        nIHintTitleColor = ContextCompat.getColor(context, R.color.default_text_black_color);
        // getDimensionPixelOffset already returns whole pixels, so every text size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        nIHintTitleSize = context.getResources().getDimensionPixelOffset(R.dimen.sixteen_sp);

        // 标题有输入状态字符样式
        iHintTitleColor = ContextCompat.getColor(context, R.color.default_green_color);
        iHintTitleSize = context.getResources().getDimensionPixelOffset(R.dimen.fourteen_sp);

        // 输入框没有焦点, 内容不为空显示字符样式
        nIHasTextTitleColor = ContextCompat.getColor(context, R.color.default_text_gray_color);
        inputTextSize = context.getResources().getDimensionPixelOffset(R.dimen.fourteen_sp);
    }

    private void addEditTextWatch() {
        // Seeds inputStr from any text the layout already holds, before either listener has run.
        inputStr = optionContentET.getText().toString();

        optionContentET.setOnFocusChangeListener((v, hasFocus) -> {
            editHasFocus = hasFocus;
            if (hasFocus) {
                if (StringUtils.hasText(inputStr)) {
                    setApplyETState(STATE_F_C);
                } else {
                    setApplyETState(STATE_F_NC);
                }
            } else {
                if (StringUtils.hasText(inputStr)) {
                    setApplyETState(STATE_NF_C);
                } else {
                    setApplyETState(STATE_NF_NC);
                }
            }

            if (viewFocusChange != null) {
                // Inside the lambda, this is the VoteOptionItemView, so listeners receive the row
                // rather than the EditText.
                viewFocusChange.onFocusChanged(this, hasFocus);
            }
        });

        optionContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputStr = s.toString();
                if (StringUtils.hasText(inputStr)) {
                    if (editHasFocus) {
                        setApplyETState(STATE_F_C);

                        // 输入框有焦点并且有输入内容, 表示有文字, 验证通过
                        if (onInputComplete != null) {
                            // Fires on every edit that leaves non-empty text while the field is
                            // focused, so once per keystroke rather than once at the end.
                            onInputComplete.onInputCompleted(inputStr);
                        }
                    } else {
                        setApplyETState(STATE_NF_C);
                    }

                } else {
                    if (editHasFocus) {
                        setApplyETState(STATE_F_NC);
                    } else {
                        setApplyETState(STATE_NF_NC);
                    }
                }
            }
        });
    }

    /**
     * Hint and title take turns. Unfocused-empty puts the hint back in the field and hides the
     * title; focused-empty clears the hint because the title now shows it. Trace: focus an empty
     * field and the hint clears, type "a" and the state is focused-with-text, blur it and the
     * state is unfocused-with-text, delete everything and unfocused-empty restores the hint.
     */
    private void setApplyETState(int state) {
        // Calls with the current state are ignored, so while focused only the first typed
        // character restyles the views.
        if (currentState == state) {
            return;
        }

        switch (state) {
            case STATE_NF_NC: {
                optionTitleView.setVisibility(GONE);
                optionContentET.setHint(hintTitleStr);
                optionContentET.setTextSize(TypedValue.COMPLEX_UNIT_PX, nIHintTitleSize);
                this.currentState = state;
                break;
            }
            case STATE_NF_C: {
                optionTitleView.setVisibility(VISIBLE);
                optionTitleView.setTextColor(nIHasTextTitleColor);
                optionContentET.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
                this.currentState = state;
                break;
            }
            case STATE_F_NC: {
                optionTitleView.setVisibility(VISIBLE);
                optionTitleView.setTextColor(iHintTitleColor);
                optionContentET.setTextSize(TypedValue.COMPLEX_UNIT_PX, nIHintTitleSize);
                optionContentET.setHint("");
                this.currentState = state;
                break;
            }
            case STATE_F_C:
                optionTitleView.setVisibility(VISIBLE);
                optionTitleView.setTextColor(iHintTitleColor);
                optionContentET.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
                this.currentState = state;
                break;
        }
    }

    // 修改该视图得Hint Title
    public void setHintTitleStr(String hintTitleStr) {
        this.hintTitleStr = hintTitleStr;
        optionContentET.setHint(hintTitleStr);
        optionContentET.setHintTextColor(nIHintTitleColor);
        optionTitleView.setText(hintTitleStr);
        optionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iHintTitleSize);
        // If the row is already unfocused-empty, this returns early, but the hint set above still
        // takes effect.
        setApplyETState(STATE_NF_NC);
    }

    public void setOnInputComplete(InputCompleteListener onInputComplete) {
        this.onInputComplete = onInputComplete;
    }

    public void setViewFocusChange(FocusChangeListener viewFocusChange) {
        this.viewFocusChange = viewFocusChange;
    }

    /**
     * Null or empty text only updates inputStr and leaves the EditText unchanged. Otherwise
     * setText also runs the TextWatcher, which picks a state from the current focus and, if the
     * field is focused, calls onInputComplete. The lines below then set the gray title color and
     * the input size directly.
     */
    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;

        if (!StringUtils.hasText(inputStr)) {
            return;
        }

        optionContentET.setText(inputStr);
        optionTitleView.setTextColor(nIHasTextTitleColor);
        optionContentET.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
    }

    /**
     * Forces the unfocused-with-text styling without touching the text or inputStr.
     */
    public void showHasContentIState() {
        setApplyETState(STATE_NF_C);
    }

    public interface FocusChangeListener {
        void onFocusChanged(View v, boolean hasFocus);
    }

    public interface InputCompleteListener {
        void onInputCompleted(String content);
    }
}
