/*
 * Holds the display settings and attached data for one radio item, which RadioLayout reads when it
 * builds its button. Each new instance draws a group id from a counter shared by every instance,
 * and RadioLayout draws its button view ids from the same counter. copyOne clones a template
 * bean's styling into a new bean with its own data, group id and text, so many items can take one
 * template's look.
 */
package io.jalnetix.common.view.multilcheckView;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class RadioButtonBean<T> {
    
    
    
    
    /**
     * Next value handed out by generateGroupId. It is static, so all beans of every type parameter
     * share one sequence, and atomic, so concurrent callers never get the same value between
     * wraps.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(0);
    
    /**组id
     */
    private int groupId;
    
    /**设置关联对象
     */
    private T data;
    /**
     * 文字内容.
     */
    private String text;
    /**
     * 文字颜色.
     */
    private ColorStateList textColor;
    
    /**
     * 背景图.
     */
    private Drawable background;
    /**
     * Left drawable.
     */
    private Drawable drawableLeft;
    /**
     * Right drawable.
     */
    private Drawable drawableRight;
    /**
     * Top drawable.
     */
    private Drawable drawableTop;
    /**
     * Bottom drawable.
     */
    private Drawable drawableBottom;
    
    
    /**
     * Passed unchanged to the button's setTextSize in RadioLayout; 0 unless set.
     */
    private int textSize;
    
    
    private boolean singleLine;
    
    /**
     * 限制显示的字符长度
     */
    private int maxEms;
    
    
    /**
     * Null means RadioLayout leaves the view's own ellipsize setting untouched.
     */
    private android.text.TextUtils.TruncateAt ellipsize;
    /**
     * Extra spaces for text view left side.
     */
    @Deprecated
    private int leftSpace;
    /**
     * Extra spaces for text view right side.
     */
    @Deprecated
    private int rightSpace;
    
    /**
     * Drawable padding in pixels.
     */
    private int drawablePaddingPx;
    
    /**
     * RadioLayout passes these unchanged to View.setPadding, which takes pixels.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    
    /**
     * RadioLayout copies these onto the button's layout params, and its onMeasure adds or
     * subtracts them.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    
    private int weight;
    
    /**
     * 自身的对其方式
     */
    private int gravity = 17;
    
    
    /**
     * button居中
     */
    private boolean isAlignCenter;
    
    /**
     * 可以被取消check
     */
    private boolean clickToDisCheck;
    
    /**
     * Forwarded to setEnabled on the button; the constructor starts it at true.
     */
    private boolean enable;
    
    private int minWidth;
    private int minHeight;
    
    
    /**
     * Defaults are centered, enabled, single line and no character limit, because maxEms 0 leaves
     * text whole in RadioLayout. Every construction uses up one counter value, even when copyOne
     * then overwrites the group id.
     */
    public RadioButtonBean() {
        this.isAlignCenter = true;
        this.enable = true;
        //每个RadioButtonBean生成自己唯一的groupId
        this.groupId = generateGroupId();
        this.singleLine = true;
        this.maxEms = 0;
    }
    
    
    /**
     * Reads the current value and tries to store the next one with compare-and-set, retrying if
     * another thread got there first, then returns the value it read, so the first call returns 0.
     * Past 0x00FFFFFF the counter resets: at 16777215 the next value 16777216 exceeds the limit, 0
     * is stored and 16777215 is returned.
     */
    public static int generateGroupId() {
        while (true) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 0;
            } // Roll over to 0 for wraparound
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
    
    
    public int getGroupId() {
        return this.groupId;
    }
    
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    
    /**
     * Replaces the group id with a fresh counter value and returns that value.
     */
    public int setGroupIdAuto() {
        this.groupId = generateGroupId();
        return this.groupId;
    }
    
    public T getData() {
        return data;
    }
    
    /**
     * Returns the raw type, so a chained call loses the type parameter.
     */
    public RadioButtonBean setData(T data) {
        this.data = data;
        return this;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public ColorStateList getTextColor() {
        return textColor;
    }
    
    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }
    
    /**
     * Wraps one color in a ColorStateList that uses it for every state.
     */
    public void setTextColor(int color) {
        this.textColor = ColorStateList.valueOf(color);
    }
    
    public Drawable getBackground() {
        return background;
    }
    
    public void setBackground(Drawable background) {
        this.background = background;
    }
    
    public Drawable getDrawableLeft() {
        return drawableLeft;
    }
    
    @Deprecated
    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
    }
    
    /**
     * Sets all four sides at once; parameter order is left, top, right, bottom, as in
     * TextView.setCompoundDrawables.
     */
    public void setCompoundDrawables(Drawable drawableLeft, Drawable top, Drawable drawableRight, Drawable bottom) {
        this.drawableLeft = drawableLeft;
        this.drawableRight = drawableRight;
        this.drawableBottom = bottom;
        this.drawableTop = top;
        
    }
    
    public Drawable getDrawableRight() {
        return drawableRight;
    }
    
    public Drawable getDrawableTop() {
        return drawableTop;
    }
    
    public Drawable getDrawableBottom() {
        return drawableBottom;
    }
    
    public int getTextSize() {
        return textSize;
    }
    
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    
    
    public int getMaxEms() {
        return maxEms;
    }
    
    /**
     * In RadioLayout a value above 0 cuts the text to that many chars and adds "..." rather than
     * setting the view's max ems; 0 or less leaves the text whole.
     */
    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }
    
    public boolean isSingleLine() {
        return singleLine;
    }
    
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }
    
    public android.text.TextUtils.TruncateAt getEllipsize() {
        return ellipsize;
    }
    
    public void setEllipsize(android.text.TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
    }
    
    public int getDrawablePaddingPx() {
        return drawablePaddingPx;
    }
    
    public void setDrawablePaddingPx(int drawablePaddingPx) {
        this.drawablePaddingPx = drawablePaddingPx;
    }
    
    public void setPadding(int leftSp, int topSp, int rightSp, int bottomSp) {
        this.paddingLeft = leftSp;
        this.paddingTop = topSp;
        this.paddingRight = rightSp;
        this.paddingBottom = bottomSp;
    }
    
    
    /**
     * Applies one value to all four sides.
     */
    public void setPadding(int paddingSp) {
        setPadding(paddingSp, paddingSp, paddingSp, paddingSp);
    }
    
    
    @Deprecated
    public void setHorizontalExtSpace(int leftSpacePx, int rightSpacePx) {
        // RadioLayout hands these to the button and, when its width is not exact, adds both to the
        // measured button width.
        this.leftSpace = leftSpacePx;
        this.rightSpace = rightSpacePx;
    }
    
    public int getLeftSpace() {
        return leftSpace;
    }
    
    public int getRightSpace() {
        return rightSpace;
    }
    
    public int getPaddingLeft() {
        return paddingLeft;
    }
    
    public int getPaddingRight() {
        return paddingRight;
    }
    
    public int getPaddingTop() {
        return paddingTop;
    }
    
    public int getPaddingBottom() {
        return paddingBottom;
    }
    
    
    public void setMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }
    
    public int getMarginLeft() {
        return marginLeft;
    }
    
    public int getMarginRight() {
        return marginRight;
    }
    
    public int getMarginTop() {
        return marginTop;
    }
    
    public int getMarginBottom() {
        return marginBottom;
    }
    
    public int getWeight() {
        return weight;
    }
    
    public void setWeight(int weight) {
        this.weight = weight;
    }
    
    public int getGravity() {
        return gravity;
    }
    
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
    
    
    /**
     * Copies this bean's styling into a new bean but takes data, group id and text from the
     * arguments. Drawables, text colors and background are assigned by reference, not cloned, so a
     * bounds change RadioLayout makes on one drawable shows on every copy. enable is not copied
     * and stays at the constructor's true.
     */
    public RadioButtonBean<T> copyOne(T data, int groupId, String text) {
        RadioButtonBean<T> radioButtonBean = new RadioButtonBean<T>();
        // Overwrites the id the constructor just drew from the counter.
        radioButtonBean.setGroupId(groupId);
        radioButtonBean.setData(data);
        radioButtonBean.setClickToDisCheck(this.isClickToDisCheck());
        radioButtonBean.setIsAlignCenter(this.isAlignCenter());
        radioButtonBean.setText(text);
        radioButtonBean.setTextColor(this.getTextColor());
        radioButtonBean.setTextSize(this.getTextSize());
        radioButtonBean.setMaxEms(this.getMaxEms());
        radioButtonBean.setSingleLine(this.isSingleLine());
        radioButtonBean.setEllipsize(this.getEllipsize());
        radioButtonBean.setBackground(this.getBackground());
        radioButtonBean.setCompoundDrawables(this.getDrawableLeft(), this.getDrawableTop(), this.getDrawableRight(), this.getDrawableBottom());
        radioButtonBean.setDrawablePaddingPx(this.getDrawablePaddingPx());
        radioButtonBean.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        radioButtonBean.setHorizontalExtSpace(this.getLeftSpace(), this.getRightSpace());
        radioButtonBean.setMargin(this.getMarginLeft(), this.getMarginTop(), this.getMarginRight(), this.getMarginBottom());
        radioButtonBean.setWeight(this.getWeight());
        radioButtonBean.setGravity(this.getGravity());
        radioButtonBean.setMinWidth(this.getMinWidth());
        radioButtonBean.setMinHeight(this.getMinHeight());
        return radioButtonBean;
    }
    
    public boolean isAlignCenter() {
        return isAlignCenter;
    }
    
    public void setIsAlignCenter(boolean isAlignCenter) {
        this.isAlignCenter = isAlignCenter;
    }
    
    public boolean isClickToDisCheck() {
        return clickToDisCheck;
    }
    
    public void setClickToDisCheck(boolean isClickToNotCheck) {
        this.clickToDisCheck = isClickToNotCheck;
    }
    
    public boolean isEnable() {
        return enable;
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    public int getMinWidth() {
        return minWidth;
    }
    
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }
    
    public int getMinHeight() {
        return minHeight;
    }
    
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }
}
