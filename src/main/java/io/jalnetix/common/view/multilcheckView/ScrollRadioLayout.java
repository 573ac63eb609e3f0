/*
 * Wraps one MultipleLineRadioGroup, built in the constructor from the view's XML attributes, in a
 * vertical ScrollView and forwards data, checking and listener calls to it.
 * makeLineCheckedShowSuitable works out how far to scroll so a given item sits near a reference
 * line in the visible area. scrollAnimation then moves there over 200 ms, first stopping any
 * scroll animation still running. centerBase sets that line at half its value below the visible
 * top, or at half the view height when it is 0 or less.
 */
package io.jalnetix.common.view.multilcheckView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.jalnetix.AppStyleables;

import java.util.Comparator;
import java.util.List;

/**
 * 纵向滚动的MultipleLineRadioGroup容器，只包含一个MultipleLineRadioGroup child
 */
public class ScrollRadioLayout<T> extends ScrollView {

    /**
     * Only child of this ScrollView, created in the constructor before any public method can run.
     */
    private MultipleLineRadioGroup<T> radioGroupView;

    private ValueAnimator scrollParentAnimator;
    /**
     * 决定点击某一章item后 跳转的目标位置基准点，以顶部位置为基准点
     */
    private int centerBase = 0;

    public ScrollRadioLayout(Context context) {
        this(context, null);
    }

    public ScrollRadioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRadioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.HorizonScrollRadioLayout);
        typedArray.recycle();
        // Stretches the group to at least the viewport height when its content is shorter.
        setFillViewport(true);
        addRadioGroupView(context, attrs);


    }

    /**
     * Reads the group's settings by index from the MultipleLineRadioGroup styleable array, with
     * defaults of false, 0, or 2 for the stretch mode, and recycles the array before building the
     * group.
     */
    private void addRadioGroupView(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, AppStyleables.StyleableIds.MultipleLineRadioGroup);
        String column = arr.getString(2);
        boolean isSingleLine = arr.getBoolean(4, false);
        boolean isCenterHorizon = arr.getBoolean(0, false);
        int horizonSpace = arr.getDimensionPixelOffset(3, 0);
        int verticalSpace = arr.getDimensionPixelOffset(7, 0);
        int layoutModel = arr.getInt(5, 0);
        int childForm = arr.getInt(1, 0);
        int stretchMod = arr.getInt(6, 2);

        arr.recycle();
        radioGroupView = new MultipleLineRadioGroup<T>(context);
        radioGroupView.setColumn(column);
        radioGroupView.setIsCenterHorizon(isCenterHorizon);
        radioGroupView.setIsSingleLine(isSingleLine);

        radioGroupView.setIsSingleLine(isSingleLine);
        radioGroupView.setHorizontalSpace(horizonSpace);
        radioGroupView.setVerticalSpace(verticalSpace);
        radioGroupView.setLayoutModel(layoutModel);
        radioGroupView.setChildForm(childForm);
        radioGroupView.setStretchMode(stretchMod);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The group is centered horizontally only when the attribute asks for it.
        if (isCenterHorizon) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        addView(radioGroupView, params);
    }


    public void addView(T data, int radioId, String content, int columns) {
        if (radioGroupView != null) {
            radioGroupView.addView(data, radioId, content, columns);
        }
    }

    public int dataInChildsIndex(T data, Comparator<T> comparator) {
        if (radioGroupView != null) {
            return radioGroupView.dataInChildsIndex(data, comparator);
        }
        // Reported when no group exists.
        return -1;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    /**
     * 将index对应的子view滚动到接近基准中间位置处显示
     *
     * @param index 子view的序号
     */
    public void makeLineCheckedShowSuitable(int index) {

        if (radioGroupView == null) {
            return;
        }


        //top是相对于容器radioGroupView顶部的偏移量,
        Rect bounds = radioGroupView.getChildBoundInParent(index);

        //该方法是将visibleRect设置为该子view上 相对于屏幕位置+ 恰好完全显示屏幕 的矩形，即该子view显示的区域,bounds依旧是该子view相对于父view的bounds
        Rect visibleRect = new Rect();
        // getLocalVisibleRect gives the visible part of the group in its own coordinates, so
        // visibleRect.top follows how far it has scrolled.
        radioGroupView.getLocalVisibleRect(visibleRect);

        //视图的中间位置点对应p.y坐标
        int centerViewHeight;
        // Reference line in group coordinates: with height 400 and visible top 300, the line is at
        // 500.
        if (centerBase <= 0) {
            centerViewHeight = (getHeight() / 2) + visibleRect.top;
        } else {
            centerViewHeight = (centerBase / 2) + visibleRect.top;
        }


        //top是基于父类，centerViewHeight是基于屏幕
        int offY;
        // Item starting above the line: offY would bring the item's center to the line, but an
        // upward move is capped at the visible top, so scrolling stops at the top.
        if (bounds.top < centerViewHeight) {

            //偏距，需要移动的目标距离: 将其类似居中显示，
            offY = bounds.top - centerViewHeight + bounds.height() / 2;
            if (Math.abs(offY) >= Math.abs(visibleRect.top)) {
                offY = -visibleRect.top;
            }
        } else if (bounds.top > centerViewHeight) {
            //偏距，需要移动的目标距离: 将其类似居中显示，
            offY = bounds.top - centerViewHeight + bounds.height() / 2;
            int bottomDistance = radioGroupView.getHeight() - visibleRect.bottom;
            if (offY >= bottomDistance) {
                offY = bottomDistance;
            }
        } else {
            // An item whose top sits exactly on the line needs no scroll.
            return;
        }

        scrollAnimation(offY);
    }


    private void scrollAnimation(int offY) {
        // A running animation is stopped first so two animators do not both drive scrollY.
        if (scrollParentAnimator != null) {
            if (scrollParentAnimator.isStarted() || scrollParentAnimator.isRunning()) {
                scrollParentAnimator.cancel();
                scrollParentAnimator.end();
            }
        }
        int scrollY = getScrollY();
        int startValue = scrollY;
        int endValue = scrollY + offY;
        // Animates absolute scroll positions; each frame truncates the float and calls scrollTo,
        // which ScrollView clamps to its scroll range.
        scrollParentAnimator = ValueAnimator.ofFloat(startValue, endValue);
        scrollParentAnimator.setDuration(200);
        scrollParentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Float value = (Float) (animation.getAnimatedValue());
                scrollTo(0, value.intValue());
            }
        });
        scrollParentAnimator.start();
    }


    public void setData(List<RadioButtonBean<T>> radioButtonBeanList) {

        if (radioGroupView != null) {
            radioGroupView.setData(radioButtonBeanList);
        }
    }

    public void setCheckedViewByIndex(int i) {

        if (radioGroupView != null) {
            radioGroupView.setCheckedViewByIndex(i);
        }
    }


    public void setOnItemCheckedChangeListener(final MultipleLineRadioGroup.OnItemCheckChangedListener<T> listener) {
        // Wraps the listener so a null one is accepted and changes are then dropped.
        radioGroupView.setOnItemCheckedChangeListener(new MultipleLineRadioGroup.OnItemCheckChangedListener<T>() {
            @Override
            public void OnItemCheckChanged(boolean isChecked, CompoundButton compoundButton, List<T> checkedTs, List<Integer> checkedIndexs) {
                if (listener != null) {
                    listener.OnItemCheckChanged(isChecked, compoundButton, checkedTs, checkedIndexs);
                }
            }
        });
    }


    public int getCenterBase() {
        return centerBase;
    }


    /**
     * 设置centerBase值，如果小于等于0 则使用当前控件自身的高
     *
     * @param centerBase 作为点击某个item后居中显示的基准高度
     */
    public void setCenterBase(int centerBase) {
        this.centerBase = centerBase;
    }

    public void setDefaultCheckedViewIndex(int index) {
        radioGroupView.setDefaultCheckedViewIndex(index);


    }


    public void setOnItemClickListener(RadioLayout.OnItemClickListener listener) {
        radioGroupView.setOnItemClickListener(listener);
    }
}
