/*
 * A composite text input that inflates a labelled field with a length counter, then switches the
 * label, underline and counter colours between four focus and content states. The constructor
 * loads default colours, inflates the layout, applies styled attributes, then calls edittextState
 * once to attach a text watcher and a focus listener to the inner ClearEditText. Each text change
 * recomputes inputStr and the counter and notifies the completion listener. Each focus change
 * records editHasFocus and reapplies the style through setViewStyle. inputStr, editHasFocus,
 * currentLength and currentState are shared by these callbacks, and setApplyETState ignores a
 * request for the state it is already in, so the colours shown depend on the order in which the
 * callbacks run.
 */
package io.jalnetix.approve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.AppStyleables;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.util.StringUtils;

/**
 * Most public methods forward to the inner ClearEditText, and touches on this layout are also
 * handed to it.
 */
public class ApplyEditTextView extends RelativeLayout {

    //没有焦点，没有输入内容
    private static final int STATE_NF_NC = 1;
    //没有焦点，有输入内容
    private static final int STATE_NF_C = 2;
    //有焦点，没有输入内容
    private static final int STATE_F_NC = 3;
    //有焦点，有输入内容
    private static final int STATE_F_C = 4;

    /**
     * The default colours are static, so every construction overwrites them for all instances from
     * the constructing context's resources. init uses them as attribute fallbacks, and
     * setInputHintText uses one as its hint colour.
     */
    private static int D_NI_LENGTH_COLOR;

    private static int D_W_LENGTH_COLOR;

    private static int D_TEXT_COLOR;

    private static int D_I_MAX_LENGTH_COLOR;

    private static int D_I_LENGTH_COLOR;

    private static int D_BG_COLOR;

    /**
     * Starts at 0, which matches none of the STATE_ constants, so the first setApplyETState call
     * always applies its colours.
     */
    private int currentState;
    private boolean hasUnderLine = false;
    /**
     * Set by afterTextChanged when the counted length exceeds maxLength, and read through
     * isIs2Long.
     */
    private boolean is2Long;
    /**
     * Holds focus as last reported by the focus listener, not edittext.hasFocus(). It stays false
     * until the first focus change arrives.
     */
    private boolean editHasFocus;

    /**
     * Falls back to 140 in init. Only the counter text and the too-long check use it, and no input
     * filter is derived from it.
     */
    private int maxLength;
    private int currentLength;

    private int nIHintTitleMarginTop;

    private int iHintTitleColor;
    private int cursorColor;
    private int warmLengthTvColor;
    private int iLengthTvColor;
    private int nILengthTvColor;
    private int iMaxLengthTvColor;
    private int nIHasTextTitleColor;

    private float coverTextSize;
    private float topTextSize;
    private float inputTextSize;

    private String iHintTitleStr;
    private String inputStr;

    private int backGroundColor;


    private TextView topTV;
    private TextView coverTV;
    private TextView currentLengthTv;
    private TextView maxLengthTv;

    private ClearEditText applyET;

    private View focusUnderLineView;
    private View unFocusUnderLineView;
    private Context context;

    private OnFocusChangedListener onFocusChangedListener;
    private OnInputCompletedListener onInputCompletedListener;

    public interface OnFocusChangedListener {
        void OnFocusChanged(boolean hasFocus);
    }

    public interface OnInputCompletedListener {
        void onInputComplete(String content);
    }

    public ApplyEditTextView(Context context) {
        this(context, null);
    }

    public ApplyEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the defaults must exist before init reads its attribute fallbacks, and
     * the children must be inflated before init and edittextState write into them.
     */
    public ApplyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDefaultColor(context);
        initView(context);
        init(context, attrs, defStyleAttr);
        edittextState(applyET, topTV, coverTV, focusUnderLineView, unFocusUnderLineView);
    }

    private void initDefaultColor(Context context) {

        D_NI_LENGTH_COLOR = ContextCompat.getColor(context, R.color.default_text_gray_hint_color);
        D_W_LENGTH_COLOR = ContextCompat.getColor(context, R.color.default_warm_color);
        D_I_MAX_LENGTH_COLOR = ContextCompat.getColor(context, R.color.default_text_gray_color);
        D_I_LENGTH_COLOR = ContextCompat.getColor(context, R.color.default_green_color);
        D_TEXT_COLOR = ContextCompat.getColor(context, R.color.default_text_black_color);
        D_BG_COLOR = ContextCompat.getColor(context, R.color.white_color);
    }

    private void initView(Context context) {

        // Because the layout is attached to this RelativeLayout, the returned view is this layout
        // itself, and the lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.apply_edit_text_view, this, true);

        this.topTV = (TextView) view.findViewById(R.id.topTV);
        this.coverTV = (TextView) view.findViewById(R.id.coverTV);
        this.currentLengthTv = (TextView) view.findViewById(R.id.currentLengthTV);
        this.maxLengthTv = (TextView) view.findViewById(R.id.maxLengthTV);

        this.applyET = (ClearEditText) view.findViewById(R.id.inputET);

        this.focusUnderLineView = view.findViewById(R.id.focusUnderLineView);
        this.unFocusUnderLineView = view.findViewById(R.id.unFocusUnderLineView);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by position in the app's styleable array. Dimension fallbacks come
        // from dimen resources, and maxLength falls back to 140.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppStyleables.StyleableIds.applyEditTextView, defStyleAttr, 0);
        nIHintTitleMarginTop = typedArray.getDimensionPixelSize(
                16, context.getResources().getDimensionPixelOffset(R.dimen.two_dp));
        iHintTitleStr = typedArray.getString(5);
        iHintTitleColor = typedArray.getColor(6, D_I_LENGTH_COLOR);
        coverTextSize = typedArray.getDimensionPixelSize(8, context.getResources().getDimensionPixelOffset(R.dimen.sixteen_sp));
        topTextSize = typedArray.getDimensionPixelSize(9, context.getResources().getDimensionPixelOffset(R.dimen.fourteen_sp));
        maxLength = typedArray.getInt(11, 140);
        cursorColor = typedArray.getColor(3, D_I_LENGTH_COLOR);
        nILengthTvColor = typedArray.getColor(18, D_NI_LENGTH_COLOR);
        iLengthTvColor = typedArray.getColor(10, D_I_LENGTH_COLOR);
        iMaxLengthTvColor = typedArray.getColor(12, D_I_MAX_LENGTH_COLOR);
        warmLengthTvColor = typedArray.getColor(19, D_W_LENGTH_COLOR);
        inputTextSize = typedArray.getDimensionPixelSize(4, context.getResources().getDimensionPixelOffset(R.dimen.sixteen_sp));
        nIHasTextTitleColor = typedArray.getColor(13, D_I_MAX_LENGTH_COLOR);
        backGroundColor = typedArray.getColor(0, D_BG_COLOR);
        hasUnderLine = typedArray.getBoolean(1, false);
        int coverTitleColor = typedArray.getColor(2, D_TEXT_COLOR);

        // The counter starts in the unfocused colour; afterTextChanged and setApplyETState
        // recolour it later.
        maxLengthTv.setText(context.getString(R.string.apply_apply_describe_max_length, maxLength));
        maxLengthTv.setTextColor(nILengthTvColor);
        // Seeds inputStr from the freshly inflated field, so showNoFocus and setViewStyle have a
        // string before any text change occurs.
        inputStr = applyET.getText().toString().trim();
        String currentLength = String.valueOf(StringUtils.calculaStrLength(inputStr));
        currentLengthTv.setText(currentLength);
        currentLengthTv.setTextColor(nILengthTvColor);

        applyET.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);

        topTV.setText(iHintTitleStr);
        topTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, topTextSize);

        coverTV.setText(iHintTitleStr);
        coverTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverTextSize);
        coverTV.setTextColor(coverTitleColor);
        ((MarginLayoutParams) coverTV.getLayoutParams()).topMargin = nIHintTitleMarginTop;

        // With an underline, the field gets a drawable background and a text appearance. Without
        // one, the background is removed.
        if (hasUnderLine) {
            applyET.setBackground(context.getDrawable(R.drawable.share_file_bg_shape));
            applyET.setTextAppearance(R.style.shareEditText);
        } else {
            applyET.setBackground(null);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return applyET.onTouchEvent(event);
    }

    /**
     * Sets the initial label visibility only when the field already has text, then registers the
     * watcher and the focus listener. Each call adds another watcher.
     */
    public void edittextState(final ClearEditText edittext, final TextView topTView, final TextView coverTV, View focusUnderLine, View unFocusUnderLine) {
        if (edittext.getHint() != null) {
            edittext.getHint().toString();
        }
        String text = edittext.getText().toString();
        // With empty text nothing changes here, and the layout's initial visibilities stay until
        // the first text or focus change.
        if (StringUtils.hasText(text)) {
            if (edittext.hasFocus()) {
                if (hasUnderLine && null != unFocusUnderLine)
                    unFocusUnderLine.setVisibility(View.VISIBLE);
                topTView.setVisibility(View.VISIBLE);
                coverTV.setVisibility(View.INVISIBLE);
            } else {
                if (hasUnderLine && null != focusUnderLine)
                    focusUnderLine.setVisibility(View.VISIBLE);
                topTView.setVisibility(View.INVISIBLE);
                coverTV.setVisibility(View.VISIBLE);
            }
        }

        //监测输入变化
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before any edit the label moves to the top. afterTextChanged then corrects it
                // through showHasFocus or showNoFocus.
                topTView.setVisibility(View.VISIBLE);
                coverTV.setVisibility(View.INVISIBLE);

                if (hasUnderLine && null != unFocusUnderLine)
                    unFocusUnderLine.setVisibility(View.VISIBLE);
                if (hasUnderLine && null != focusUnderLine)
                    focusUnderLine.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Visibility follows the view's real focus, while the state chosen below follows
                // editHasFocus as last reported by the focus listener.
                if (edittext.hasFocus()) {
                    showHasFocus();
                } else {
                    showNoFocus();
                }

                // inputStr is stored trimmed, so text made only of spaces counts as empty for the
                // state choice and the counter.
                inputStr = s.toString().trim();
                // The state is set before currentLength is updated below, so the STATE_F_NC branch
                // of setApplyETState still sees the length from before this edit.
                if (StringUtils.hasText(inputStr)) {
                    if (editHasFocus) {
                        setApplyETState(STATE_F_C);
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

                // Example: with maxLength 140 and 150 counted characters, is2Long is true and the
                // counter turns the warm colour while focused. Without focus, the counter uses
                // nILengthTvColor whatever the length.
                currentLength = StringUtils.calculaStrLength(inputStr);
                currentLengthTv.setText(String.valueOf(currentLength));

                is2Long = currentLength > maxLength;
                int targetColor = is2Long ? warmLengthTvColor : iLengthTvColor;
                targetColor = editHasFocus ? targetColor : nILengthTvColor;
                // This colour replaces whatever setApplyETState just gave the counter.
                if (currentLengthTv.getCurrentTextColor() != targetColor) {
                    currentLengthTv.setTextColor(targetColor);
                }
                // Fires on every text change, including a programmatic setText, and passes the
                // trimmed text, not only when editing ends.
                if (null != onInputCompletedListener)
                    onInputCompletedListener.onInputComplete(inputStr);
            }
        });

        //监测焦点变化
        edittext.setMyOnFocusChangeListener((v, hasFocus) -> {

            // editHasFocus must be set first, so that later text changes choose the matching
            // state.
            editHasFocus = hasFocus;

            setViewStyle(hasFocus, inputStr);

            if (null != onFocusChangedListener)
                onFocusChangedListener.OnFocusChanged(hasFocus);

        });

    }

    /**
     * Chooses the state from focus and from whether the trimmed text is non-empty. inputStr must
     * not be null here.
     */
    public void setViewStyle(boolean hasFocus, String inputStr) {
        final String trim = inputStr.trim();
        if (hasFocus) {
            showHasFocus();
            if (StringUtils.hasText(trim)) {
                setApplyETState(STATE_F_C);
            } else {
                setApplyETState(STATE_F_NC);
            }
        } else {
            showNoFocus();
            if (StringUtils.hasText(trim)) {
                setApplyETState(STATE_NF_C);
            } else {
                setApplyETState(STATE_NF_NC);
            }
        }
    }

    /**
     * Shared by afterTextChanged, setViewStyle and setUnderLineShow. The underline views change
     * only while hasUnderLine is set.
     */
    private void showHasFocus() {
        topTV.setVisibility(View.VISIBLE);
        coverTV.setVisibility(View.INVISIBLE);
        if (hasUnderLine && null != unFocusUnderLineView)
            unFocusUnderLineView.setVisibility(View.VISIBLE);

        if (hasUnderLine && null != focusUnderLineView)
            focusUnderLineView.setVisibility(View.INVISIBLE);
    }

    private void showNoFocus() {
        // Without focus, the label stays on top when inputStr has characters and drops back to the
        // cover label when it is empty. The underline views are set the same way in both branches.
        if (inputStr.length() != 0) {
            coverTV.setVisibility(View.INVISIBLE);
            topTV.setVisibility(View.VISIBLE);
            if (hasUnderLine && null != unFocusUnderLineView)
                unFocusUnderLineView.setVisibility(View.INVISIBLE);
            if (hasUnderLine && null != focusUnderLineView)
                focusUnderLineView.setVisibility(View.VISIBLE);
        } else {
            topTV.setVisibility(View.INVISIBLE);
            coverTV.setVisibility(View.VISIBLE);
            if (hasUnderLine && null != unFocusUnderLineView)
                unFocusUnderLineView.setVisibility(View.INVISIBLE);
            if (hasUnderLine && null != focusUnderLineView)
                focusUnderLineView.setVisibility(View.VISIBLE);
        }
    }


    public boolean isIs2Long() {
        return is2Long;
    }

    /**
     * Returns the last trimmed text seen by afterTextChanged, or the text passed to setText.
     */
    public String getApplyETStr() {
        return inputStr.trim();
    }

    // 设置输入框的状态
    private void setApplyETState(int state) {
        // A repeated request for the current state does nothing, so colours set elsewhere since
        // the last change are not overwritten.
        if (currentState == state) {
            return;
        }
        switch (state) {
            case STATE_NF_NC:
                currentLengthTv.setTextColor(nILengthTvColor);
                maxLengthTv.setTextColor(nILengthTvColor);
                currentState = state;
                break;
            case STATE_NF_C:
                topTV.setTextColor(nIHasTextTitleColor);
                currentLengthTv.setTextColor(nILengthTvColor);
                maxLengthTv.setTextColor(nILengthTvColor);
                currentState = state;
                break;
            case STATE_F_NC:
                // Reached with empty trimmed text. From afterTextChanged, currentLength still
                // holds the old length, so deleting the last character of "a" picks
                // iHintTitleColor here, and afterTextChanged then recolours the counter anyway.
                if (0 == currentLength) {
                    currentLengthTv.setTextColor(iMaxLengthTvColor);
                } else {
                    currentLengthTv.setTextColor(iHintTitleColor);
                }
                maxLengthTv.setTextColor(iMaxLengthTvColor);
                currentState = state;
                break;
            case STATE_F_C:
                topTV.setTextColor(iHintTitleColor);
                currentLengthTv.setTextColor(iHintTitleColor);
                maxLengthTv.setTextColor(iMaxLengthTvColor);
                currentState = state;
                break;

        }
    }

    public EditText getApplyET() {
        return applyET;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner field is enabled or disabled; this layout's own enabled flag is left as
        // it was.
        applyET.setEnabled(enabled);
    }

    public void editViewRequestFocus() {
        applyET.requestFocus();
    }

    public void editViewClearFocus() {
        applyET.clearFocus();
    }

    public void setSelection(int index) {
        applyET.setSelection(index);
    }

    /**
     * applyET.setText triggers afterTextChanged, which replaces inputStr with the trimmed text.
     * The cursor is then moved to the end, and a null str fails at length().
     */
    public void setText(String str) {
        inputStr = str;
        applyET.setText(inputStr);
        applyET.setSelection(inputStr.length());
    }

    /**
     * Both labels are updated, since either one may be visible depending on the state.
     */
    public void setHintText(String hint) {
        iHintTitleStr = hint;
        this.topTV.setText(iHintTitleStr);
        this.coverTV.setText(iHintTitleStr);
    }

    /**
     * Applies only while the field is empty. It also sets the input text size to the fourteen_sp
     * dimension and uses the default hint grey colour.
     */
    public void setInputHintText(String str) {
        if (applyET != null && applyET.getText() != null && applyET.getText().toString().isEmpty()) {
            applyET.setHint(str);
            applyET.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.fourteen_sp));
            applyET.setHintTextColor(D_NI_LENGTH_COLOR);
        }
    }

    public void setSingleLine() {
        applyET.setSingleLine();
    }

    public void setCleanImgWillShow() {
        // ClearEditText shows this delete icon as the field's right drawable.
        Drawable drawable_img = getResources().getDrawable(R.drawable.common_icon_delete);
        applyET.setRightDrawable(drawable_img);
    }

    /**
     * Hides both counter views, but the length is still computed and is2Long is still updated.
     */
    public void freeNumberLimite() {
        maxLengthTv.setVisibility(View.GONE);
        currentLengthTv.setVisibility(View.GONE);
    }

    /**
     * Changes the height, not the width, of both the field and this view. This view must already
     * have layout params, which means it has been added to a parent.
     */
    public void setEditViewWidthWrapContent() {
        applyET.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        invalidate();
        requestLayout();
    }


    public void setTopTextSize(float topTextSize) {
        this.topTextSize = topTextSize;
        topTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, topTextSize);
    }


    public void setCoverTextSize(float coverTextSize) {
        this.coverTextSize = coverTextSize;
        coverTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverTextSize);
    }

    /**
     * Replaces the input type, so any earlier type flags are lost.
     */
    public void setPaswordStyle() {
        applyET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Only the flag and the underline visibility change; the field background set in init is not
     * updated.
     */
    public void setUnderLineShow() {
        hasUnderLine = true;
        if (applyET.hasFocus()) {
            showHasFocus();
        } else {
            showNoFocus();
        }
    }

    /**
     * Caps the typed length with an InputFilter that replaces any existing filters. maxLength, the
     * counter text and the is2Long check keep their earlier values.
     */
    public void setEditViewMaxLength(int maxLength) {
        applyET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void addTextChangedListener(TextWatcher watcher) {
        applyET.addTextChangedListener(watcher);
    }

    /**
     * Makes the field multi-line with top gravity, which undoes setSingleLine.
     */
    public void setMaxLines(int max) {
        applyET.setSingleLine(false);
        applyET.setMaxLines(max);
        applyET.setGravity(Gravity.TOP);
    }

    public void setOnFocusChangedListener(OnFocusChangedListener onFocusChangedListener) {
        this.onFocusChangedListener = onFocusChangedListener;
    }

    public void setOnInputCompletedListener(OnInputCompletedListener onInputCompletedListener) {
        this.onInputCompletedListener = onInputCompletedListener;
    }

    /**
     * Makes the field focusable by touch and requests focus, which fires the focus listener and so
     * setViewStyle.
     */
    public void needFocusable() {
        applyET.setFocusable(true);
        applyET.setFocusableInTouchMode(true);
        applyET.requestFocus();
    }

    public void needClearFocus() {
        applyET.clearFocus();
    }

}
