/*
 * Compound button that shifts its canvas before the platform draws, so that the text and compound
 * drawables appear centred as one block. onDraw takes its offsets from getContentWidth (text width
 * plus the left and right drawables and their padding) and getContentHeight (vertical padding,
 * text line height with a two-pixel margin, and the top and bottom drawables with their padding).
 * toggle is overridden so that, when click-to-uncheck is off, a click can check the button but
 * never uncheck it.
 */
package io.jalnetix.common.view.multilcheckView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class DrawableCompoundButton extends CompoundButton {

    /**
     * When false, toggle only moves unchecked to checked; changed through setClickToDisCheck.
     */
    private boolean isClickToDisCheck = true;

    /**
     * Enables the centring translation in onDraw; this class never changes it from true.
     */
    private boolean isContentCenterHorizontal = true;

    @Deprecated
    private int leftSpace = 0;

    @Deprecated
    private int rightSpace = 0;


    private int drawablePadding = 0;

    public DrawableCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public DrawableCompoundButton(Context context) {
        this(context,null);
    }

    public DrawableCompoundButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    protected void onMeasure( int widthMeasureSpec,  int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw( Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        float contentHeight = getContentHeight();
        // Vertical offset is half the unused height, truncated: a height of 100 and content of 60
        // give 20; content taller than the view gives a negative offset that shifts upward.
        int setYByCenterY = (int)( ( getHeight()- contentHeight )/2);

        if(isContentCenterHorizontal && drawables!=null){
            // Indices 0 and 2 of getCompoundDrawables are the left and right drawables; horizontal
            // centring is applied only when one of them exists.
            if(drawables[0]!=null || drawables[2]!=null){
                float contentWidth = getContentWidth();
                int setXByCenterX = (int)( ( getWidth()- contentWidth )/2);

                // Horizontal offset is half the spare width, e.g. a width of 200 and content of
                // 112 give 44.
                canvas.translate(setXByCenterX, 0);

            }
            //垂直方向居中
            canvas.translate(0, setYByCenterY);
        }
        // The platform drawing runs on the already translated canvas, so both offsets move
        // everything it paints.
        super.onDraw(canvas);
    }

    /**
     * 获取内容的宽度
     */
    private float getContentWidth() {
        Drawable[] drawables = getCompoundDrawables();

        // Text width is measured as one line with the view's own paint.
        float contentWidth = getPaint().measureText(getText().toString());
        int drablePadding =0;
        int drawableLeftWidth = 0;
        if (drawables[0] != null) {
            drawableLeftWidth = drawables[0].getBounds().width();
            // Drawable padding is added once for each side drawable present; e.g. text 80, left
            // icon 24 and padding 8 give 112.
            drablePadding += getCompoundDrawablePadding();
        }
        int drawableRightWidth = 0;
        if (drawables[2] != null) {
            drawableRightWidth = drawables[2].getBounds().width();
            drablePadding += getCompoundDrawablePadding();
        }
        return contentWidth + (drawableLeftWidth + drawableRightWidth)+ drablePadding;
    }

    private float getContentHeight() {
        int errorSpace =2;
        Drawable[] drawables = getCompoundDrawables();
        int totalPaddingHeight;
        totalPaddingHeight = getPaddingTop()+ getPaddingBottom();
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Line height from top to descent, rounded up, plus the 2-pixel margin: top -30.2 and
        // descent 7.5 give ceil(37.7) = 38, then 40.
        int textSize = (int)Math.ceil(fontMetrics.descent - fontMetrics.top)+errorSpace;
        int topDrawableHeight = 0;
        if (drawables[1] != null) {
            // The larger of intrinsic and bound height is used, so a drawable that has not been
            // given bounds still counts; its padding is counted with it.
            topDrawableHeight =Math.max(drawables[1].getIntrinsicHeight(), drawables[1].getBounds().height())+getCompoundDrawablePadding();
        }
        int bottonDrawableHeight = 0;
        if (drawables[3] != null) {
            bottonDrawableHeight =Math.max(drawables[3].getIntrinsicHeight(), drawables[3].getBounds().height())+getCompoundDrawablePadding();
        }

        return totalPaddingHeight+textSize + topDrawableHeight+bottonDrawableHeight;
    }


    @Override
    public void toggle() {
        // With click-to-uncheck off, a checked button stays checked and an unchecked one becomes
        // checked.
        if (isClickToDisCheck) {
            super.toggle();
        } else {
            if (!isChecked()) {
                setChecked(!isChecked());
            }
        }
    }

    /**
     * 设置是是否不可反选
     * @param isClickToDisCheck
     */
    public void setClickToDisCheck(boolean isClickToDisCheck) {
        this.isClickToDisCheck = isClickToDisCheck;
    }

    /**
     * @return the isClickToDisCheck
     */
    public boolean isClickToDisCheck() {
        return isClickToDisCheck;
    }


    /**
     * 设置左右的extr space
     * @param leftSpace
     * @param rightSpace
     */
    public void setHorizontalExtSpace(int leftSpace,int rightSpace) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
    }

}
