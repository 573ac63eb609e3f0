/*
 * A ViewDragHelper drags the first child horizontally between 0 and minus the second child's
 * width. Each move shifts the second child by the same amount, so it stays against the content's
 * right edge. Touches go to the helper only while canSwipe is true. close() and a release both
 * start a settle animation, and computeScroll then advances it every frame until it ends. isOpen
 * and getMenuRect read the current layout positions.
 */
package io.jalnetix.common.view.swipemenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row whose first child is the content and whose second child is a menu laid out to the
 * right of it. Swiping the content left reveals the menu; released past half the menu width (or
 * flung left) it stays open, otherwise it closes again.
 */
public class SwipeItemLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    /**
     * When false, touches bypass the drag helper and get FrameLayout's normal handling.
     */
    private boolean canSwipe = true;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public boolean isOpen() {
        // Counts a row as open as soon as the content is left of 0, which includes part way
        // through a drag or a settle.
        return getContentView().getLeft() < 0;
    }

    /**
     * The ViewDragHelper state: 0 idle, 1 dragging, 2 settling.
     */
    public int getState() {
        return dragHelper.getViewDragState();
    }

    /**
     * Where the menu is, in the coordinates of this row's parent.
     */
    public Rect getMenuRect() {
        View menu = getMenuView();
        // Offsets the menu's own bounds by this row's position. Example: a row at left 0 and top
        // 300, with a closed menu spanning 1080 to 1280, gives a rect from 1080 to 1280 shifted
        // down by 300.
        return new Rect(getLeft() + menu.getLeft(), getTop() + menu.getTop(), getLeft() + menu.getRight(), getTop() + menu.getBottom());
    }

    public void close() {
        // smoothSlideViewTo returns false when the content already sits at 0, so no frame is
        // posted then.
        if (dragHelper.smoothSlideViewTo(getContentView(), 0, getContentView().getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getContentView() {
        // Child order decides the roles: child 0 is the one dragged, and child 1 follows it.
        return getChildAt(0);
    }

    private View getMenuView() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        View menu = getMenuView();
        // FrameLayout places both children at the left; this moves the menu to start where the
        // content now ends, beyond the content's right edge.
        menu.layout(content.getRight(), menu.getTop(), content.getRight() + menu.getMeasuredWidth(), menu.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper claims the gesture only once it detects a drag on the content, so taps still
        // reach the children.
        return canSwipe && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe) {
            // Acts as a plain FrameLayout when swiping is off.
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every
        // event.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle by one frame; posting another frame keeps computeScroll
        // running until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content can be captured; the menu moves through onViewPositionChanged.
            return child == getContentView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range above 0 lets the helper's slop check count horizontal movement over this row
            // as a drag.
            return getMenuView().getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example: with a menu width of 200, a requested left of -250 gives -200, and a
            // requested 40 gives 0.
            return Math.max(-getMenuView().getWidth(), Math.min(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Moves the menu by the content's own dx so the two stay joined.
            getMenuView().offsetLeftAndRight(dx);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int menuWidth = getMenuView().getWidth();
            // Any leftward fling opens the row whatever its position; otherwise position decides.
            // Example: with a menu of 200, a release at -120 with no velocity opens it, and one at
            // -80 closes it.
            boolean open = xvel < 0 || releasedChild.getLeft() < -menuWidth / 2;
            // This only starts the settle; invalidate leads to computeScroll, which runs it.
            dragHelper.settleCapturedViewAt(open ? -menuWidth : 0, releasedChild.getTop());
            invalidate();
        }
    }
}
