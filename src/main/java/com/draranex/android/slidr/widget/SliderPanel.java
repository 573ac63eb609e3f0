/*
 * The panel hands its touch events to a ViewDragHelper, and DragCallback captures only decorView
 * and keeps it between 0 and the panel width. During a drag or settle, computeScroll advances the
 * animation frame by frame, and onViewPositionChanged reports the slide fraction and asks for a
 * redraw. onDraw then paints the scrim from the content's current left edge. screenWidth is shared
 * state: the callbacks write it and onDraw reads it.
 */
package com.draranex.android.slidr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.draranex.android.slidr.model.SlidrConfig;
import com.draranex.android.slidr.model.SlidrInterface;

/**
 * Wraps a screen's content so it can be dragged to the right. Released past a quarter of the
 * width, or flung right fast enough, the content slides out and the listener hears
 * onPanelClosed; otherwise it slides back and the listener hears onPanelOpened. The part left
 * uncovered is dimmed, less the further the content has gone.
 */
public class SliderPanel extends FrameLayout {

    /**
     * Release distance that closes the panel, as a fraction of its width: on a 1080 px panel the
     * content must be past 270 px.
     */
    private static final float DISTANCE_THRESHOLD = 0.25f;
    /**
     * Fling speed, in dp per second, that closes the panel whatever the distance.
     */
    private static final float VELOCITY_THRESHOLD = 1000f;
    /**
     * Scrim alpha fraction while the content has barely moved; it falls to 0 as the content
     * reaches the right edge.
     */
    private static final float SCRIM_START_ALPHA = 0.8f;

    private final View decorView;
    private final ViewDragHelper dragHelper;
    private final Paint scrimPaint = new Paint();
    private final float velocityThreshold;

    private PanelSlideListener listener;
    private boolean isLocked;
    private int screenWidth;

    private final SlidrInterface defaultSlidrInterface = new SlidrInterface() {
        @Override
        public void lock() {
            isLocked = true;
        }

        @Override
        public void unlock() {
            isLocked = false;
        }
    };

    /**
     * config may be null (Slidr.attach); nothing here reads it beyond the listener that
     * Slidr sets.
     */
    public SliderPanel(Context context, View decorView, SlidrConfig config) {
        super(context);
        this.decorView = decorView;
        // Converts dp to pixels, because ViewDragHelper reports velocity in pixels per second: at
        // density 3 the threshold is 3000 px/s.
        velocityThreshold = VELOCITY_THRESHOLD * context.getResources().getDisplayMetrics().density;
        scrimPaint.setColor(Color.BLACK);
        // FrameLayout skips onDraw by default; without this the scrim would never be painted.
        setWillNotDraw(false);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setOnPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public SlidrInterface getDefaultInterface() {
        return defaultSlidrInterface;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the touches reach the content untouched while locked.
        if (isLocked) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLocked) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this panel.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle started in onViewReleased by one step and asks for another frame
        // until it finishes; without this the content would not move after release.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = decorView.getLeft();
        // screenWidth is 0 until the first drag callback, so nothing is drawn before then. For
        // example, width 1000 and left 250 give percent 0.75 and alpha 153.
        if (left > 0 && screenWidth > 0) {
            float percent = 1f - (float) left / screenWidth;
            scrimPaint.setAlpha((int) (255 * SCRIM_START_ALPHA * percent));
            canvas.drawRect(0, 0, left, getHeight(), scrimPaint);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == decorView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its resting place and fully off the right edge, so it can
            // only be dragged to the right.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            screenWidth = getWidth();
            // A right fling faster than the threshold closes from any distance, while a slower
            // release closes only past the distance threshold. Keeping the top makes the settle
            // horizontal only.
            boolean close = xvel > velocityThreshold || releasedChild.getLeft() > screenWidth * DISTANCE_THRESHOLD;
            dragHelper.settleCapturedViewAt(close ? screenWidth : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            screenWidth = getWidth();
            if (listener != null) {
                // The fraction runs from 0 in place to 1 fully out; for example, 540 of 1080 px
                // gives 0.5.
                listener.onPanelSlide((float) left / screenWidth);
            }
            invalidate();
        }

        /**
         * Once the content comes to rest, it is either back in place (opened) or fully out
         * (closed).
         */
        @Override
        public void onViewDragStateChanged(int state) {
            if (listener != null) {
                listener.onPanelStateChanged(state);
            }
            if (state != ViewDragHelper.STATE_IDLE || listener == null) {
                return;
            }
            if (decorView.getLeft() == 0) {
                listener.onPanelOpened();
            } else if (decorView.getLeft() >= getWidth()) {
                listener.onPanelClosed();
            }
        }
    }

    public interface PanelSlideListener {
        void onPanelStateChanged(int state);

        void onPanelClosed();

        void onPanelOpened();

        void onPanelSlide(float slideOffset);
    }
}
