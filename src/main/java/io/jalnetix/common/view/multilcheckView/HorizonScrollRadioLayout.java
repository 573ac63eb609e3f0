/*
 * Horizontally scrolling container holding a vertical column with a MultipleLineRadioGroup and,
 * below it, an optional rounded underline indicator. Construction reads styled attributes, builds
 * the column, then the group (configured from the MultipleLineRadioGroup attributes of the same
 * XML tag), then the indicator, so the indicator ends up under the group. Most public setters
 * forward to the group. When an item becomes checked, the wrapped listener posts a computation of
 * the indicator's target rectangle and animates its left edge there; onLayout reapplies the stored
 * rectangles so a relayout keeps that position. draw adds an optional right divider line and edge
 * mask drawables over the scrolled content, and makeLineCheckedShowSuitable animates scrollX to
 * bring a checked item toward the centre.
 */
package io.jalnetix.common.view.multilcheckView;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import io.jalnetix.AppStyleables;
import io.jalnetix.common.util.DensityUtils;

import java.util.Comparator;
import java.util.List;

public class HorizonScrollRadioLayout<T> extends HorizontalScrollView {

    /**
     * The scroll view's single child; holds the radio group and, below it, the indicator view.
     */
    private LinearLayout contentView;

    private MultipleLineRadioGroup<T> radioGroupView;

    private View indicatorView;

    // 顶部的蒙版效果 而且是可以滑动的
    private Drawable leftMaskDrawable;

    private Drawable rightMaskDrawable;

    // 是否显示顶部的蒙版效果 而且是可以滑动的
    private boolean shouldShowMaskDrawable;

    /**
     * When true, draw paints a vertical line at the right visible edge while more content lies
     * beyond it.
     */
    private boolean shouldShowRightLing;

    /**
     * Moves the indicator's left edge; a running one is stopped before each new move.
     */
    private ValueAnimator moveIndicatorAnimator;

    private int lineIndicatorHeight = 0;

    private int lineIndicatorColor = 0xFF0000FF;

    /**
     * Top and bottom inset of the right line; setData replaces it with the first bean's top
     * padding.
     */
    private int linePadding = 4;

    private boolean shouldDrawUnderLineIndicator;

    private Paint linePaint;

    /**
     * Width used in place of the view width when locating the centre in
     * makeLineCheckedShowSuitable; zero or less means getWidth() is used.
     */
    private int centerBase = 0;

    /**
     * Drives scrollX during makeLineCheckedShowSuitable; stopped before a new scroll starts.
     */
    private ValueAnimator scrollParentAnimator;

    /**
     * While true, onLayout takes the indicator's horizontal bounds from the target rectangle
     * instead of the animated ones; cleared from the second handled check onward.
     */
    private boolean isInit = true;

    /**
     * True until the first checked event has been handled, which lets that first check leave
     * isInit set.
     */
    private boolean isFirstCheckBegin = true;

    /**
     * Target bounds for the indicator in column coordinates, recomputed from the checked button's
     * parent on each check.
     */
    private Rect indicatorViewDesLocation;

    /**
     * Bounds the indicator currently holds: left and right follow the move animation, top and
     * bottom follow the target row.
     */
    private Rect indicatorViewCurrentLocation;

    public HorizonScrollRadioLayout(Context context) {
        this(context,null);
    }

    public HorizonScrollRadioLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    @SuppressWarnings("ResourceType")
    public HorizonScrollRadioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are copied into fields before recycle, because a TypedArray cannot be read after
        // it is recycled.
        TypedArray groupAttrs = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.HorizonScrollRadioLayout);
        shouldShowMaskDrawable = groupAttrs.getBoolean(3, false);
        leftMaskDrawable = groupAttrs.getDrawable(0);
        rightMaskDrawable = groupAttrs.getDrawable(1);
        shouldShowRightLing = groupAttrs.getBoolean(4, false);
        // Kept in a local and applied only after the column and group exist, because
        // setShouldDrawUnderLineIndicator adds the indicator view to the column.
        final boolean shouldDrawUnderLineIndicator = groupAttrs.getBoolean(2, false);
        lineIndicatorColor = groupAttrs.getColor(5, lineIndicatorColor);
        lineIndicatorHeight = groupAttrs.getDimensionPixelOffset(6, lineIndicatorHeight);
        groupAttrs.recycle();

        // Stretches the column to the viewport width when its content is narrower, so centring
        // inside it has room to work.
        setFillViewport(true);
        isInit = true;
        isFirstCheckBegin = true;
        // The column must exist before the group and the indicator are added to it, and the group
        // must be added first to sit above the indicator.
        addContentView(context);
        addRadioGroupView(context, attrs);
        initPaint();
        indicatorViewDesLocation = new Rect();
        indicatorViewCurrentLocation = new Rect();
        setShouldDrawUnderLineIndicator(shouldDrawUnderLineIndicator);
        initMaskDrawable(context);

    }

    /**
     * Builds a view with a rounded background of the configured color, sized to the indicator
     * height, and appends it to the column hidden until a check makes it visible.
     */
    private void initLineIndicatorView(Context context) {
        if (!shouldDrawUnderLineIndicator) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(lineIndicatorColor);
        drawable.setCornerRadii(new float[]{50,50,50,50,50,50,50,50});
        drawable.setBounds(0, 0, lineIndicatorHeight, lineIndicatorHeight);
        drawable.setSize(lineIndicatorHeight, lineIndicatorHeight);

        indicatorView = new View(context);
        indicatorView.setBackground(drawable);
        indicatorView.setVisibility(View.GONE);
        // Width starts as WRAP_CONTENT and is replaced with the target width on every check.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, lineIndicatorHeight);
        contentView.addView(indicatorView, params);
    }

    private void initMaskDrawable(Context context) {
        if (shouldShowMaskDrawable) {
            Drawable leftImageDrawable = leftMaskDrawable;
            Drawable rightImageDrawable = rightMaskDrawable;
        }
    }

    private void initPaint() {
        linePaint = new Paint();
        // The line stroke is 1 dp converted to pixels.
        int strokeWidth = DensityUtils.dip2px(getContext(), 1);
        linePaint.setStrokeWidth(strokeWidth);
    }

    private void addContentView(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    private void addRadioGroupView(Context context, AttributeSet attrs) {
        // Reads the MultipleLineRadioGroup attribute set from the same AttributeSet, so grouping
        // options are declared on this layout's own tag.
        TypedArray groupAttrs = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.MultipleLineRadioGroup);
        String column = groupAttrs.getString(2);
        boolean isSingleLine = groupAttrs.getBoolean(4, false);
        boolean isCenterHorizon = groupAttrs.getBoolean(0, false);
        int horizontalSpace = groupAttrs.getDimensionPixelOffset(3, 0);
        int verticalSpace = groupAttrs.getDimensionPixelOffset(7, 0);
        int layoutModel = groupAttrs.getInt(5, 0);
        int childForm = groupAttrs.getInt(1, 0);
        int stretchMode = groupAttrs.getInt(6, 2);

        groupAttrs.recycle();

        radioGroupView = new MultipleLineRadioGroup<T>(context);
        radioGroupView.setColumn(column);
        radioGroupView.setIsCenterHorizon(isCenterHorizon);
        radioGroupView.setIsSingleLine(isSingleLine);
        radioGroupView.setIsSingleLine(isSingleLine);
        radioGroupView.setHorizontalSpace(horizontalSpace);
        radioGroupView.setVerticalSpace(verticalSpace);
        radioGroupView.setLayoutModel(layoutModel);
        radioGroupView.setChildForm(childForm);
        radioGroupView.setStretchMode(stretchMode);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centres the group inside the column when centred layout is requested.
        if (isCenterHorizon) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        contentView.addView(radioGroupView, params);
    }

    /**
     * This and the other forwarders do nothing when there is no group; the constructor always
     * creates one.
     */
    public void setColumn(int column) {
        if (radioGroupView != null) {
            radioGroupView.setColumn(column);
        }
    }

    public void setIsSingleLine(boolean isSingleLine) {
        if (radioGroupView != null) {
            radioGroupView.setIsSingleLine(isSingleLine);
        }
    }

    public void setLayoutModel(int model) {
        if (radioGroupView != null) {
            radioGroupView.setLayoutModel(model);
        }
    }

    public void setIsStretchMode(int stretchMode) {
        if (radioGroupView != null) {
            radioGroupView.setStretchMode(stretchMode);
        }
    }

    public void setIsVerticalSpace(int verticalSpace) {
        if (radioGroupView != null) {
            radioGroupView.setVerticalSpace(verticalSpace);
        }
    }

    public void addView(T tag, int id, String title, int stretchMode) {
        if (radioGroupView != null) {
            radioGroupView.addView(tag, id, title, stretchMode);
        }
    }

    /**
     * Returns -1 when there is no group, otherwise the group's index for the comparator.
     */
    public int dataInChildsIndex(T targetData, Comparator<T> comparator) {
        if (radioGroupView != null) {
            return radioGroupView.dataInChildsIndex(targetData, comparator);
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each mask covers one eighth of the width at its edge: w = 400 gives 0..50 and 350..400.
        // Both mask drawables must be non-null while masks are enabled, here and in
        // drawMaskDrawable.
        if (shouldShowMaskDrawable) {
            int widthInterval = w / 8;
            leftMaskDrawable.setBounds(0, 0, widthInterval, h);
            rightMaskDrawable.setBounds(w - widthInterval, 0, w, h);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The extras are painted after the children so they lie on top; the masks come last, over
        // the line.
        super.draw(canvas);
        drawRightLine(canvas);
        drawMaskDrawable(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout places every child first; the indicator's placement is then overridden
        // from the stored rectangles.
        super.onLayout(changed, left, top, right, bottom);
        if (!shouldDrawUnderLineIndicator) {
            return;
        }
        // Until a second check has been handled, the indicator lands directly at the target's
        // horizontal bounds; after that the animated current bounds are kept, so a relayout
        // mid-animation does not jump.
        if (isInit) {
            indicatorView.layout(indicatorViewDesLocation.left, indicatorViewCurrentLocation.top, indicatorViewDesLocation.right, indicatorViewCurrentLocation.bottom);
        } else {
            indicatorView.layout(indicatorViewCurrentLocation.left, indicatorViewCurrentLocation.top, indicatorViewCurrentLocation.right, indicatorViewCurrentLocation.bottom);
        }
    }

    private void drawRightLine(Canvas canvas) {
        int newScrollX = getScrollX();
        if (shouldShowRightLing) {
            // The canvas is in content coordinates, so scrollX + width is the visible right edge;
            // the line shows only while the column extends past it.
            if (getWidth() + newScrollX < contentView.getWidth()) {
                final int padding = linePadding;
                // Moves in by half the stroke and by the right padding: scrollX 120, width 400,
                // stroke 3 and padding 0 give 518.5, truncated to 518.
                float x = (int) (newScrollX + getWidth() - linePaint.getStrokeWidth() / 2 - getPaddingRight());
                canvas.drawLine(x, padding, x, getHeight() - padding, linePaint);
            }
        }
    }

    private void drawMaskDrawable(Canvas canvas) {
        if (shouldShowMaskDrawable) {
            int newScrollX = getScrollX();
            // The left mask shows only once scrolled away from the start, re-anchored at scrollX
            // since its bounds from onSizeChanged are in view coordinates.
            if (newScrollX > 0) {
                Rect rect = leftMaskDrawable.getBounds();
                leftMaskDrawable.setBounds(newScrollX, 0, newScrollX + rect.width(), rect.height());
                leftMaskDrawable.draw(canvas);
            }
            if (getWidth() + newScrollX < contentView.getWidth()) {
                Rect rect = rightMaskDrawable.getBounds();
                // The right mask keeps its width and is placed flush against the visible right
                // edge; e.g. scrollX 120, width 400 and mask width 50 give a left of 470.
                int leftValue = newScrollX + getWidth() - rect.width();
                rightMaskDrawable.setBounds(leftValue, 0, leftValue + rect.width(), rect.height());
                rightMaskDrawable.draw(canvas);
            }
        }
    }

    /**
     * Scrolls so that the checked item moves toward the center of the visible area.
     * @param checkedItemIndex
     */
    public void makeLineCheckedShowSuitable(final int checkedItemIndex) {
        if (radioGroupView == null) {
            return;
        }
        // Item bounds and the group's visible rectangle are both in group coordinates, so
        // rectVisible.left is how far the group is scrolled out of view.
        Rect rectF = radioGroupView.getChildBoundInParent(checkedItemIndex);
        Rect rectVisible = new Rect();
        radioGroupView.getLocalVisibleRect(rectVisible);
        int centerX;

        if (centerBase <= 0) {
            centerX = getWidth() / 2 + rectVisible.left;
        } else {
            centerX = centerBase / 2 + rectVisible.left;
        }
        // Item left of centre: offset is the item centre minus centerX, clamped to scrolling back
        // to the start. Width 400, visible left 300, centre 500, item at 320 wide 80 give 320 -
        // 500 + 40 = -140; |-140| < 300 keeps -140.
        if (rectF.left < centerX) {
            int widthOffset = rectF.left - centerX + rectF.width() / 2;
            int maxIndex = -rectVisible.left;
            int offset= Math.abs(widthOffset)>=Math.abs(rectVisible.left)?maxIndex:widthOffset;
            scrollAnimation(offset);
        } else if (rectF.left > centerX) {
            int widthOffset = rectF.left - centerX + rectF.width() / 2;
            int maxIndex = radioGroupView.getWidth() - rectVisible.right;
            int offset= widthOffset < maxIndex?widthOffset:maxIndex;
            scrollAnimation(offset);

        }
    }

    private void scrollAnimation(final int offset) {
        // A running scroll is stopped first so that two animators never drive scrollX at once.
        if (scrollParentAnimator != null) {
            if (scrollParentAnimator.isStarted() || scrollParentAnimator.isRunning()) {
                scrollParentAnimator.cancel();
                scrollParentAnimator.end();
            }
        }
        int oldScrollX = getScrollX();
        // Runs for 200 ms from the current scrollX to scrollX + offset, calling scrollTo on every
        // frame.
        scrollParentAnimator = ValueAnimator.ofFloat(oldScrollX, oldScrollX + offset);
        scrollParentAnimator.setTarget(indicatorView);
        scrollParentAnimator.setDuration(200);
        scrollParentAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                scrollTo(value.intValue(), 0);
            }
        });
        scrollParentAnimator.start();
    }

    public void setData(List<RadioButtonBean<T>> list) {
        if (radioGroupView != null) {
            radioGroupView.setData(list);
            // An empty list leaves the previous line inset unchanged.
            if (list.size() > 0) {
                linePadding = list.get(0).getPaddingTop();
            }
        }
    }

    public void setCheckedViewByIndex(int index) {
        if (radioGroupView != null) {
            radioGroupView.setCheckedViewByIndex(index);
        }
    }

    /**
     * Wraps the caller's listener; the caller's callback runs synchronously, before the posted
     * indicator work.
     */
    public void setOnItemCheckedChangeListener(final MultipleLineRadioGroup.OnItemCheckChangedListener<T> listener) {
        radioGroupView.setOnItemCheckedChangeListener(new MultipleLineRadioGroup.OnItemCheckChangedListener<T>() {

            @Override
            public void OnItemCheckChanged(boolean isChecked, final CompoundButton checkedButton, List<T> selectedButtons, List<Integer> unSelectedButtons) {

                if (isChecked) {
                    if (indicatorView != null) {
                        // Posted so the checked button has been laid out before its parent's
                        // bounds are read.
                        indicatorView.post(new Runnable() {

                            @Override
                            public void run() {
                                View checkedParent = (View) checkedButton.getParent();
                                // Adding the group's left converts the parent's horizontal bounds
                                // into column coordinates; the indicator sits just below that
                                // parent with its own height.
                                indicatorViewDesLocation.left = checkedParent.getLeft() + radioGroupView.getLeft();
                                indicatorViewDesLocation.right = checkedParent.getRight() + radioGroupView.getLeft();
                                indicatorViewDesLocation.top = checkedParent.getBottom();
                                indicatorViewDesLocation.bottom = checkedParent.getBottom() + lineIndicatorHeight;
                                indicatorViewCurrentLocation.top = checkedParent.getBottom();
                                indicatorViewCurrentLocation.bottom = checkedParent.getBottom() + lineIndicatorHeight;
                                // Sets the layout width to the target width so the next layout
                                // pass sizes the indicator to match the item.
                                indicatorView.getLayoutParams().width = indicatorViewDesLocation.width();
                                // The first check leaves isInit true; each later check clears it.
                                if (!isFirstCheckBegin) {
                                    isInit = false;
                                }
                                isFirstCheckBegin = false;
                                startIndicatorMoveAnimator(indicatorViewDesLocation.left);
                            }
                        });
                    }
                }
                if (listener != null) {
                    listener.OnItemCheckChanged(isChecked, checkedButton, selectedButtons, unSelectedButtons);
                }
            }
        });
    }

    private void startIndicatorMoveAnimator(int left) {
        if (!shouldDrawUnderLineIndicator) {
            return;
        }
        if (indicatorView == null) {
            return;
        }
        // The first check makes the indicator visible.
        if (indicatorView.getVisibility() != View.VISIBLE) {
            indicatorView.setVisibility(View.VISIBLE);
        }
        if (moveIndicatorAnimator != null) {
            if (moveIndicatorAnimator.isStarted() || moveIndicatorAnimator.isRunning()) {
                moveIndicatorAnimator.cancel();
                moveIndicatorAnimator.end();
            }
        }

        // Animates the left edge for 200 ms from the view's current left to the target, keeping
        // the target width and the current top and bottom.
        moveIndicatorAnimator = ValueAnimator.ofFloat(indicatorView.getLeft(), left);
        moveIndicatorAnimator.setTarget(indicatorView);
        moveIndicatorAnimator.setDuration(200);
        moveIndicatorAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Float value = (Float) animation.getAnimatedValue();
                // Each frame records the animated bounds in the current rectangle so onLayout can
                // reapply them after a relayout.
                indicatorViewCurrentLocation.left = value.intValue();
                indicatorViewCurrentLocation.right = indicatorViewDesLocation.width() + value.intValue();
                indicatorView.layout(value.intValue(), indicatorView.getTop(), indicatorViewDesLocation.width() + value.intValue(), indicatorView.getBottom());
            }
        });
        moveIndicatorAnimator.start();
    }

    /**
     * @return the centerBase
     */
    public int getCenterBase() {
        return centerBase;
    }

    /**
     * @param centerBase
     *            the centerBase to set
     */
    public void setCenterBase(int centerBase) {
        this.centerBase = centerBase;
    }

    /**
     * @return the rightMaskDrawable
     */
    public Drawable getRightMaskDrawable() {
        return rightMaskDrawable;
    }

    /**
     * @param rightMaskDrawable
     *            the rightMaskDrawable to set
     */
    public void setRightMaskDrawable(Drawable rightMaskDrawable) {
        // A drawable set here keeps its own bounds until the next onSizeChanged.
        this.rightMaskDrawable = rightMaskDrawable;
    }

    /**
     * @return the shouldShowMaskDrawable
     */
    public boolean isShouldShowMaskDrawable() {
        return shouldShowMaskDrawable;
    }

    /**
     * @param shouldShowMaskDrawable
     *            the shouldShowMaskDrawable to set
     */
    public void setShouldShowMaskDrawable(boolean shouldShowMaskDrawable) {
        // Enabling masks requires both mask drawables to be non-null, since onSizeChanged and draw
        // use them unguarded.
        this.shouldShowMaskDrawable = shouldShowMaskDrawable;
    }

    /**
     * @return the leftMaskDrawable
     */
    public Drawable getLeftMaskDrawable() {
        return leftMaskDrawable;
    }

    /**
     * @param leftMaskDrawable
     *            the leftMaskDrawable to set
     */
    public void setLeftMaskDrawable(Drawable leftMaskDrawable) {
        this.leftMaskDrawable = leftMaskDrawable;
    }

    /**
     * @return the shouldDrawUnderLineIndicator
     */
    public boolean isShouldDrawUnderLineIndicator() {
        return shouldDrawUnderLineIndicator;
    }

    /**
     * @param shouldDrawUnderLineIndicator
     *            the shouldDrawUnderLineIndicator to set
     */
    public void setShouldDrawUnderLineIndicator(boolean shouldDrawUnderLineIndicator) {
        // Enabling creates the indicator once and clears the will-not-draw flag; disabling only
        // clears the field and leaves an existing indicator in place.
        this.shouldDrawUnderLineIndicator = shouldDrawUnderLineIndicator;
        if (shouldDrawUnderLineIndicator) {
            if (indicatorView==null) initLineIndicatorView(getContext());
            setWillNotDraw(false); 
        }
    }

    /**
     * @return the lineIndicatorColor
     */
    public int getLineIndicatorColor() {
        return lineIndicatorColor;
    }

    /**
     * @param lineIndicatorColor
     *            the lineIndicatorColor to set
     */
    public void setLineIndicatorColor(int lineIndicatorColor) {
        // The color is read only when the indicator is built, so a change does not restyle an
        // existing indicator.
        this.lineIndicatorColor = lineIndicatorColor;
    }

    /**
     * @return the lineIndicatorHeight
     */
    public int getLineIndicatorHeight() {
        return lineIndicatorHeight;
    }

    /**
     * @param lineIndicatorHeight
     *            the lineIndicatorHeight to set
     */
    public void setLineIndicatorHeight(int lineIndicatorHeight) {
        // Read when the indicator is built and again for the target rectangle on each check, so a
        // later change alters the bounds but not the background size.
        this.lineIndicatorHeight = lineIndicatorHeight;
    }

    /**
     * @return the shouldShowRightLing
     */
    public boolean isShouldShowRightLing() {
        return shouldShowRightLing;
    }

    /**
     * @param shouldShowRightLing
     *            the shouldShowRightLing to set
     */
    public void setShouldShowRightLing(boolean shouldShowRightLing) {
        this.shouldShowRightLing = shouldShowRightLing;
    }

}
