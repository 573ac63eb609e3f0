/*
 * Builds a settings-style row by inflating a fixed layout into this RelativeLayout, then
 * configures its children once from XML attributes. The children are a left icon and label, a
 * right text, a trailing icon and an underline. All three constructors funnel into the
 * three-argument one, so init has run before any public method can touch the child fields. The
 * setters and getters afterwards work directly on those child views. Two fields carry state
 * between init and later calls: defaultRightPointIcons holds the right-text start drawable id, and
 * rightTvVisible holds the right-text flag.
 */
package io.jalnetix.mine.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.AppStyleables;
import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;

public class CustomerMineFragmentItemView extends RelativeLayout {
    private TextView leftTv;
    private TextView rightTv;
    /**
     * Drawable resource id shown at the start side of the right text; 0 until init or
     * setRightIconPointRes assigns it.
     */
    private int defaultRightPointIcons;
    private ImageView rightIcons;
    /**
     * Serves only as the default for the right-text visibility attribute in init; while false and
     * the attribute is absent, init leaves the right text as the layout declares it.
     */
    private boolean rightTvVisible = false;

    public CustomerMineFragmentItemView(Context context) {
        this(context, null);
    }

    public CustomerMineFragmentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; defStyle goes both to the superclass and to
     * obtainStyledAttributes in init.
     */
    public CustomerMineFragmentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // children just added to it.
        View view = inflater.inflate(R.layout.mine_fragment_customer_item, CustomerMineFragmentItemView.this, true);
        ImageView leftIv = (ImageView) view.findViewById(R.id.leftLogIv);
        leftTv = (TextView) view.findViewById(R.id.leftLogTv);
        rightIcons = (ImageView) view.findViewById(R.id.rightLogIv);
        rightTv = (TextView) view.findViewById(R.id.rightLogTv);
        View underLineView = view.findViewById(R.id.underLineView);

        // The numbers passed to ta below are positions in the customerMineFragmentItemView
        // styleable array; when ta is null, none of the children are configured.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.customerMineFragmentItemView, defStyle, 0);
        if (ta != null) {
            // INVISIBLE rather than GONE, so a hidden underline still keeps its space in the row.
            boolean hideUnderLine = ta.getBoolean(16, false);
            if (hideUnderLine) {
                underLineView.setVisibility(View.INVISIBLE);
            } else {
                underLineView.setVisibility(View.VISIBLE);
            }
            // Shared start margin in pixels; 0 means the attribute is absent and each child uses
            // its own default below.
            final int marginStartPx = ta.getDimensionPixelOffset(1, 0);
            final int leftIvBg = ta.getResourceId(0, 0);
            boolean leftIvVisible = false;
            // A resource id of 0 means no left icon: it is removed with GONE and leftIvVisible
            // stays false, which later selects the label's margin.
            if (leftIvBg != 0) {
                leftIv.setBackgroundResource(leftIvBg);
                leftIvVisible = true;
                leftIv.setVisibility(View.VISIBLE);
            } else {
                leftIv.setVisibility(View.GONE);
            }
            // Example: with no margin attribute the icon gets 18dp converted to pixels; a margin
            // attribute of 24px replaces that with 24.
            int leftIvMlpx = DensityUtils.dip2px(context, 18);
            if (marginStartPx > 0) {
                leftIvMlpx = marginStartPx;
            }
            RelativeLayout.LayoutParams leftIvLayoutParams = (RelativeLayout.LayoutParams) leftIv.getLayoutParams();
            leftIvLayoutParams.setMarginStart(leftIvMlpx);
            leftIv.setLayoutParams(leftIvLayoutParams);

            String leftLogTv = ta.getString(3);
            // Text, colour, size and margin are applied only when a label string with text is
            // given; otherwise the label keeps its layout defaults.
            if (StringUtils.hasText(leftLogTv)) {
                leftTv.setText(leftLogTv);
                int leftLogTvColor = ta.getColor(4, ContextCompat.getColor(context, R.color.primary_color_text));
                leftTv.setTextColor(leftLogTvColor);
                // getDimension already returns pixels, and setLeftTextSize applies them as
                // COMPLEX_UNIT_PX, so the size is not converted a second time.
                float leftLogTvSize = ta.getDimension(5, DensityUtils.dip2px(context, 16));
                setLeftTextSize(leftLogTvSize);
                boolean noLeftLogIvLogInit = ta.getBoolean(2, false);
                // A 40dp start margin is used only when there is no left icon and the flag at
                // index 2 is set; otherwise 16dp, or the shared margin when it is positive.
                if (!leftIvVisible && noLeftLogIvLogInit) {
                    RelativeLayout.LayoutParams leftTvMlp = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
                    leftTvMlp.setMarginStart(DensityUtils.dip2px(context, 40));
                    leftTv.setLayoutParams(leftTvMlp);
                } else {
                    int leftTvStart = DensityUtils.dip2px(context, 16);
                    if (marginStartPx > 0) {
                        leftTvStart = marginStartPx;
                    }
                    RelativeLayout.LayoutParams leftTvMlp = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
                    leftTvMlp.setMarginStart(leftTvStart);
                    leftTv.setLayoutParams(leftTvMlp);
                }
            }

            // This local shadows the field; the field only supplies the default when the attribute
            // is missing.
            boolean rightTvVisible = ta.getBoolean(15, this.rightTvVisible);
            if (rightTvVisible) {
                rightTv.setVisibility(View.VISIBLE);
                boolean isShowRedIcons = ta.getBoolean(7, false);
                if (isShowRedIcons) {
                    // The red point shape becomes the fallback when no id was set earlier, and the
                    // attribute at index 6 may then override it.
                    if (defaultRightPointIcons == 0) {
                        defaultRightPointIcons = R.drawable.ant_feedback_red_point_shape;
                    }
                    defaultRightPointIcons = ta.getResourceId(6, defaultRightPointIcons);
                    rightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(defaultRightPointIcons),null,null,null);
                    rightTv.setCompoundDrawablePadding(DensityUtils.dip2px(context,6));
                } else {
                    // Clears every compound drawable of the right text, including one set at the
                    // start side.
                    rightTv.setCompoundDrawables(null,null,null,null);
                }
                String rightLogTv = ta.getString(11);
                rightTv.setText(rightLogTv);
                int rightLogTvColor = ta.getColor(13, ContextCompat.getColor(context, R.color.primary_color_text));
                rightTv.setTextColor(rightLogTvColor);
                int rightLogTvSize = ta.getDimensionPixelSize(14, DensityUtils.dip2px(context, 16));
                setRightTextSize(rightLogTvSize);
                // A missing background attribute yields null, which removes the right text's
                // background.
                Drawable right = ta.getDrawable(12);
                rightTv.setBackground(right);
            }

            // When their attributes are absent, the trailing icon is visible and shows
            // common_icon_next as its background.
            boolean rightIconsVisible = ta.getBoolean(10, true);
            int rightIconsRes = ta.getResourceId(8, R.drawable.common_icon_next);
            int rightIconsMarginEnd = ta.getDimensionPixelOffset(9,0);
            rightIcons.setBackgroundResource(rightIconsRes);
            // Only a positive value changes the icon's end margin; 0 keeps whatever the layout
            // set.
            if (rightIconsMarginEnd > 0) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) rightIcons.getLayoutParams();
                marginLayoutParams.setMarginEnd(rightIconsMarginEnd);
            }
            if (rightIconsVisible) {
                rightIcons.setVisibility(View.VISIBLE);
            } else {
                rightIcons.setVisibility(View.GONE);
            }
            // The underline runs from the shared start margin to the icon's end margin; both
            // default to 0 here, unlike the 18dp default for the icon.
            MarginLayoutParams mlp = (MarginLayoutParams) underLineView.getLayoutParams();
            mlp.setMarginStart(marginStartPx);
            mlp.setMarginEnd(rightIconsMarginEnd);
            // Recycled after the last read and inside the null check, the only path on which the
            // array was obtained.
            ta.recycle();
        }
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    /**
     * Treats size as raw pixels; does nothing while leftTv is null.
     */
    public void setLeftTextSize(float size) {
        Context context = getContext();
        Resources resources;
        if (context == null)
            resources = Resources.getSystem();
        else
            resources = context.getResources();
        if (leftTv != null) {
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Same pixel handling as setLeftTextSize, applied to the right text.
     */
    public void setRightTextSize(float size) {
        Context context = getContext();
        Resources resources;
        if (context == null)
            resources = Resources.getSystem();
        else
            resources = context.getResources();
        if (rightTv != null) {
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; unlike the point methods below, it
     * does not update rightTvVisible.
     */
    public void setRightTvVisible(int visible){
        rightTv.setVisibility(visible);
    }

    public void setRightTv(String text) {
        rightTv.setText(text);
        CustomerMineFragmentItemView.this.invalidate();
    }

    public void setLeftTvColor(int color){
        leftTv.setTextColor(color);
    }
    public void setRightTv(String text, int color) {
        rightTv.setText(text);
        rightTv.setTextColor(color);
        CustomerMineFragmentItemView.this.invalidate();
    }

    public String getRightTv() {
        return rightTv.getText().toString();
    }

    public String getLeftTvString() {
        return leftTv.getText().toString();
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    /**
     * Only the trailing icon's visibility changes; its drawable and margins stay as init set them.
     */
    public void setRightIconsVisible() {
        rightIcons.setVisibility(VISIBLE);
    }

    public void setRightIconsGone() {
        rightIcons.setVisibility(GONE);
    }

    /**
     * Changes the icon's image drawable, not the background set in init, and requests a redraw.
     */
    public void setRightIconsRes(int res) {
        rightIcons.setImageResource(res);
        CustomerMineFragmentItemView.this.invalidate();
    }

    /**
     * Shows the right text with res as its start drawable and 6dp padding, and stores res and the
     * visible flag in the shared fields.
     */
    public void setRightIconPointRes(int res){
        rightTv.setVisibility(VISIBLE);
        rightTvVisible = true;
        defaultRightPointIcons = res;
        rightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(defaultRightPointIcons),null,null,null);
        rightTv.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(),6));
        CustomerMineFragmentItemView.this.invalidate();
    }

    /**
     * Hides the whole right text, not just its point drawable, and clears the visible flag.
     */
    public void setRightIconPointGone(){
        rightTv.setVisibility(GONE);
        rightTvVisible = false;
        CustomerMineFragmentItemView.this.invalidate();
    }

    public ImageView getRightIcons() {
        return rightIcons;
    }
}
