/*
 * Shows an empty-state message: a text with a drawable above it and an optional button. initView
 * inflates the layout, binds centerTv and jalneTixEmptyBT, then reads styled attributes, falls
 * back to built-in defaults and applies the result once. Button clicks reach onViewClicked through
 * the injector, which forwards them to the ClickCenterBtn callback if one is set. The setters only
 * store values and leave the views as initView left them.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.AppStyleables;
import io.jalnetix.common.util.ButtonUtil;

public class JalneTixEmptyView extends RelativeLayout {

    TextView centerTv;
    Button jalneTixEmptyBT;

    private boolean isBtnShow;
    private int btnBgColor;
    private int btnTextColor;
    private String btnText;
    private String centerText;
    private Drawable centerDrawable;
    private int centerTextColor;

    /**
     * Resource ids used when the matching attribute is absent; they are resolved to a color or
     * drawable before use.
     */
    public static final int DEFAULT_BTN_BG_COLOR = R.color.default_green_color;
    public static final int DEFAULT_BTN_TEXT_COLOR = R.color.white_color;
    public static final int DEFAULT_CENTER_TEXT_COLOR = R.color.default_text_gray_color;
    public static final int DEFAULT_CENTER_DRAWABLE_RES_ID = R.drawable.common_defaultpage_1;

    private ClickCenterBtn clickCenterBtn;

    public interface ClickCenterBtn{
        void onClickCenterBtn();
    }

    public JalneTixEmptyView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs once for
        // every entry point.
        this(context, null);
    }

    public JalneTixEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JalneTixEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.ant_me_empty_view_layout, this);
        // Injection must run first because it fills centerTv and jalneTixEmptyBT, which are used
        // below.
        ButterKnife.inject(this);
        // Index 3 is read as the button flag, 5 as the text, 4 as the drawable and 6 as the text
        // color; 0, 2 and 1 are read only when the button is shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.JalneTixEmptyViewStyle, defStyleAttr, 0);
        isBtnShow = typedArray.getBoolean(3, false);
        centerText = typedArray.getString(5);
        centerDrawable = typedArray.getDrawable(4);
        if(centerDrawable == null) {
            centerDrawable = context.getDrawable(DEFAULT_CENTER_DRAWABLE_RES_ID);
        }
        centerTextColor = typedArray.getColor(6, ContextCompat.getColor(context, DEFAULT_CENTER_TEXT_COLOR));
        // A hidden button is GONE, so it takes no layout space and its color and text attributes
        // are never read.
        if(isBtnShow){
            jalneTixEmptyBT.setVisibility(VISIBLE);
            btnBgColor = typedArray.getColor(0, ContextCompat.getColor(context, DEFAULT_BTN_BG_COLOR));
            btnTextColor = typedArray.getColor(2, ContextCompat.getColor(context, DEFAULT_BTN_TEXT_COLOR));
            btnText = typedArray.getString(1);
            ButtonUtil.setBackground(jalneTixEmptyBT, btnBgColor);
            jalneTixEmptyBT.setText(btnText);
            jalneTixEmptyBT.setTextColor(btnTextColor);
        }else{
            jalneTixEmptyBT.setVisibility(GONE);
        }
        centerTv.setTextColor(centerTextColor);
        centerTv.setText(centerText);
        // Puts the drawable above the text at its intrinsic size.
        centerTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, centerDrawable, null, null);
    }

    public void setCenterTv(TextView centerTv) {
        this.centerTv = centerTv;
    }

    public void setJalneTixEmptyBT(Button jalneTixEmptyBT) {
        this.jalneTixEmptyBT = jalneTixEmptyBT;
    }

    /**
     * Stores the flag only; the button's visibility was set in initView and does not change here.
     */
    public void setBtnShow(boolean btnShow) {
        isBtnShow = btnShow;
    }

    public void setBtnBgColor(int btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public void setBtnTextColor(int btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public void setCenterDrawable(Drawable centerDrawable) {
        this.centerDrawable = centerDrawable;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public void setClickCenterBtn(ClickCenterBtn clickCenterBtn) {
        this.clickCenterBtn = clickCenterBtn;
    }

    /**
     * Called by the injector's click listener; a click with no callback set does nothing.
     */
    public void onViewClicked() {
        if(clickCenterBtn != null){
            clickCenterBtn.onClickCenterBtn();
        }
    }
}
