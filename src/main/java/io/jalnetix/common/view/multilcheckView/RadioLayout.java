/*
 * Shows one radio item as a RelativeLayout whose child 0 is a DrawableCompoundButton built from a
 * RadioButtonBean, with an optional image pinned to the right as child 1. addRadioView must run
 * before the first measure, since onMeasure and other methods read child 0 and the stored bean.
 * Button clicks go to OnItemClickListener with the bean and the index from setPosition, and
 * checked changes go to OnRadioCheckedChanged. Image clicks go to OnImageClickListener with the
 * bean's data. onMeasure and onLayout replace RelativeLayout's own sizing and positioning with a
 * simpler scheme built around child 0.
 */
package io.jalnetix.common.view.multilcheckView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * <pre>RadioGroup项，可在右侧增加图片按钮</pre>
 */
public class RadioLayout extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Last bean given to addRadioView; the image click, text limit, click report and measurement
     * read this field at the moment they run.
     */
    private RadioButtonBean radioButtonBean;

    private OnItemClickListener onItemClickListener;
    private OnRadioCheckedChanged onRadioCheckedChanged;
    /**
     * Index reported to OnItemClickListener; 0 until setPosition is called.
     */
    private int position;

    public interface OnImageClickListener {
        void onImageClick(Object data);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object data, int index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRadioCheckedChanged(OnRadioCheckedChanged onRadioCheckedChanged) {
        this.onRadioCheckedChanged = onRadioCheckedChanged;
    }

    public interface OnRadioCheckedChanged {
        void onCheckedChanged(CompoundButton button, boolean isChecked);
    }

    /**
     * Registered on the button in addRadioView; passes each checked change on, or drops it when no
     * listener is set.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (onRadioCheckedChanged != null) {

            onRadioCheckedChanged.onCheckedChanged(button, isChecked);
        }
    }

    public RadioLayout(Context context) {
        this(context, null);
    }

    public RadioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the button from the bean and appends it; on an empty layout it becomes child 0, which
     * getCompoundButtonView and onMeasure rely on.
     */
    public void addRadioView(RadioButtonBean radioButtonBean) {

        this.radioButtonBean=radioButtonBean;
        DrawableCompoundButton compoundTextView = new DrawableCompoundButton(getContext());
        // The view id comes from the same counter as bean group ids, so the two sequences
        // interleave.
        compoundTextView.setId(RadioButtonBean.generateGroupId());
        compoundTextView.setMinWidth(radioButtonBean.getMinWidth());
        compoundTextView.setMinHeight(radioButtonBean.getMinHeight());
        LayoutParams textViewLayoutParam = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // layoutChild reads this rule to center the button vertically.
        textViewLayoutParam.addRule(CENTER_VERTICAL);
        compoundTextView.setLayoutParams(textViewLayoutParam);
        String text = radioButtonBean.getText();

        compoundTextView.setText(radioButtonBean.getMaxEms() > 0 ? textLimited(text) : text);

        if (radioButtonBean.getTextColor() != null) {
            compoundTextView.setTextColor(radioButtonBean.getTextColor());
        }
        compoundTextView.setTextSize(radioButtonBean.getTextSize());

        if (radioButtonBean.isSingleLine()) {
            compoundTextView.setSingleLine();
        }
        if (radioButtonBean.getEllipsize() != null) {
            compoundTextView.setEllipsize(radioButtonBean.getEllipsize());
        }
        int left = radioButtonBean.getPaddingLeft();
        int right = radioButtonBean.getPaddingRight();

        compoundTextView.setPadding(left, radioButtonBean.getPaddingTop(),
                right, radioButtonBean.getPaddingBottom());

        compoundTextView.setHorizontalExtSpace(radioButtonBean.getLeftSpace(), radioButtonBean.getRightSpace());
        // The params object is already set on the view, so margins set on it here still take
        // effect.
        textViewLayoutParam.setMargins(radioButtonBean.getMarginLeft(), radioButtonBean.getMarginTop(), radioButtonBean.getMarginRight(), radioButtonBean.getMarginBottom());
        if (radioButtonBean.getDrawableLeft() != null) {
            Rect bounds = radioButtonBean.getDrawableLeft().getBounds();
            // setCompoundDrawables draws with the drawable's current bounds, so empty bounds are
            // replaced by the drawable's minimum size. This changes the shared drawable object
            // itself.
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                radioButtonBean.getDrawableLeft().setBounds(0, 0, radioButtonBean.getDrawableLeft().getMinimumWidth(), radioButtonBean.getDrawableLeft().getMinimumHeight());
            }

        } else {
            // Bean gravity is applied only when there is no left drawable.
            compoundTextView.setGravity((radioButtonBean.getGravity()));
        }


        // Only the left drawable is placed; top, right and bottom are passed as null.
        compoundTextView.setCompoundDrawables(radioButtonBean.getDrawableLeft(), null, null, null);
        compoundTextView.setCompoundDrawablePadding(radioButtonBean.getDrawablePaddingPx());

        compoundTextView.setBackgroundDrawable(radioButtonBean.getBackground());
        // A transparent button drawable hides the radio indicator, leaving text, drawable and
        // background.
        compoundTextView.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        compoundTextView.setOnClickListener(this);

        compoundTextView.setClickToDisCheck(radioButtonBean.isClickToDisCheck());
        compoundTextView.setEnabled(this.radioButtonBean.isEnable());
        compoundTextView.setOnCheckedChangeListener(this);
        addView(compoundTextView, textViewLayoutParam);
    }

    /**
     * An image is added only when the drawable is non-null and the layout has fewer than two
     * children. Either way, child 1, if present, is then made visible again.
     */
    public void addRightImageView(Drawable drawable, final OnImageClickListener listener) {
        if (drawable != null && getChildCount() < 2) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(drawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the field at click time, so it reports the data of whichever bean
                        // addRadioView stored last.
                        listener.onImageClick(radioButtonBean.getData());
                    }
                }
            });

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(CENTER_VERTICAL);
            // Half the intrinsic width goes on each side, so a 48 px icon gets 24 px left and
            // right. A drawable with no intrinsic size reports -1, which integer division turns
            // into 0 padding.
            int p = drawable.getIntrinsicWidth() / 2;
            imageView.setPadding(p, 0, p, 0);
            addView(imageView, layoutParams);
        }
        if (getChildCount() >= 2 && getChildAt(1).getVisibility() != View.VISIBLE) {
            getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the image measured and laid out, since onLayout skips only GONE children.
     */
    public void hideRightImageView() {
        if (getChildCount() >= 2 && getChildAt(1) instanceof ImageView) {
            getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null before addRadioView has run, because getChildAt returns null for a missing
     * index.
     */
    public DrawableCompoundButton getCompoundButtonView() {
        return (DrawableCompoundButton) getChildAt(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // First pass measures every child, the right image included, against this layout's own
        // specs; child 0 is measured again below with exact sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);


        // With no children this is null and the next line throws, so addRadioView must come first.
        View childAt = getChildAt(0);

        LayoutParams lp = (LayoutParams) childAt.getLayoutParams();


        int finalWidth, finalHeight;
        int childWidth = childAt.getMeasuredWidth();
        int childHeight = childAt.getMeasuredHeight();

        // Exact width: the button fills the given width minus this layout's padding and the
        // button's side margins.
        if (parentWidthMode == MeasureSpec.EXACTLY) {
            finalWidth = parentWidth - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
        } else {
            // Otherwise the layout wraps the button's width plus the bean's extra side spaces, and
            // adds the margins for itself. For example, a button of 100 with spaces 0 and margins
            // of 8 gives a button of 100 and a layout of 116.
            finalWidth = childWidth + radioButtonBean.getLeftSpace() + radioButtonBean.getRightSpace();
            parentWidth = finalWidth + lp.leftMargin + lp.rightMargin;
        }
        if (parentHeightMode == MeasureSpec.EXACTLY) {
            finalHeight = parentHeight - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;

        } else {

            // The margins are added to the button's own height and the layout takes the same
            // value: a button of 40 with 8 px top and bottom margins makes both 56.
            finalHeight = childHeight + lp.topMargin + lp.bottomMargin;
            parentHeight = finalHeight;
        }
        // Forces child 0 to the computed size; the image keeps its first-pass size.
        childAt.measure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out every child that is not GONE through layoutChild, so INVISIBLE children still
        // hold their place.
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                layoutChild(child, l, t, r, b);
            }
        }
    }

    /**
     * Places a child in this layout's local coordinates using only its right-alignment and
     * centering rules; other RelativeLayout rules have no effect here.
     */
    private void layoutChild(View child, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int[] rules = lp.getRules();
        int childW = child.getMeasuredWidth();

        int left, top, right, bottom;

        // Right-aligned children end at the right padding and margin: width 300, padding 0, margin
        // 0 and child 96 give left 204 and right 300.
        if (rules[ALIGN_PARENT_RIGHT] != 0) {
            // 靠右对齐
            if (width >= 0) {

                right = width - getPaddingRight() - lp.rightMargin;
                left = right - childW;
            } else {
                left = 0;
                right = left;
            }
        } else {
            // Other children start at x 0; a negative width collapses them to zero width.
            left = 0;
            if (width >= 0) {
                right = left + childW;
            } else {
                right = left;
            }

        }
        int childH = child.getMeasuredHeight();

        // Centering uses the full height and ignores padding: height 56 and child 24 give top 16.
        if (rules[CENTER_VERTICAL] != 0 || rules[CENTER_IN_PARENT] != 0) {
            top = (height - childH) / 2;
        } else {
            // Otherwise the top adds this view's own top coordinate t to padding and margin.
            top = t + getPaddingTop() + lp.topMargin;

        }
        bottom = top + childH;
        child.layout(left, top, right, bottom);
    }






    /**
     * Cuts by chars, not ems: with maxEms 4, "abcdefg" becomes "abcd...", while null or text of 4
     * chars or fewer is returned as is.
     */
    private String textLimited(String text) {
        String s = null;
        int maxEms = radioButtonBean.getMaxEms();
        if (text != null && text.length() > maxEms) {
            s = text.substring(0, maxEms);
            s = s + "...";
            return s;
        } else {
            return text;
        }

    }

    public void setPosition(int position) {
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener!=null){
            // Passes the bean itself as the data argument, whereas the image listener gets the
            // bean's data.
            onItemClickListener.onItemClick(v,radioButtonBean,position);
        }
    }
}
