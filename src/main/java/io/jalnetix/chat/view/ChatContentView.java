/*
 * Animates its own layout height toward a locked target height. beginLockHeight is the entry
 * point. The first applied lock, or any call with hasAnimation false, sets the height at once.
 * Later calls run a 150 ms eased ValueAnimator from currentHeight to the new target and rewrite
 * the layout params on every frame. On each frame an OverFlowListener is told whether the animated
 * height is still below contentHeight. lockHeight, currentHeight, contentHeight and heightAnimator
 * are shared by these calls.
 */
package io.jalnetix.chat.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class ChatContentView extends RelativeLayout {
    /**
     * Last requested target; it starts at 0, so a first call with height 0 returns early and
     * leaves isFirst true.
     */
    private int lockHeight = 0;
    private boolean isFirst = true;
    /**
     * Start point of the next animation, updated on every frame and on the direct path.
     */
    private int currentHeight;
    /**
     * Overflow threshold, set only through setContentHeight.
     */
    private int contentHeight;
    private static final long ANIMATION_DURATION = 150;
    private OverFlowListener onOverFlowListener;
    /**
     * Kept so that a newer lock can cancel a running animation.
     */
    private ValueAnimator heightAnimator;

    public ChatContentView(Context context) {
        super(context);
        init(context);
    }

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    public void beginLockHeight(int height) {
        beginLockHeight(height, null);
    }

    public void beginLockHeight(int height, AnimatorListenerAdapter animatorListener) {
        beginLockHeight(height, animatorListener, true);
    }

    public void beginLockHeight(int height, AnimatorListenerAdapter animatorListener, boolean hasAnimation) {
        // Repeating the current target, e.g. 600 twice, does nothing and does not restart or
        // redirect a running animation.
        if (lockHeight == height) {
            return;
        }
        lockHeight = height;
        Log.e("test------", "beginLockHeight " + height + " first : " + isFirst);

        // Only one animator writes the layout params; the new one starts from the last frame value
        // of the cancelled one.
        clearAnimation();
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }

        // The direct path also records contentHeight, so afterwards the overflow threshold equals
        // this height.
        if (isFirst || !hasAnimation) {
            setContentHeight(height);
            setCurrentHeightRecord(height);
            isFirst = false;
            // getLayoutParams must not be null here, so the view needs layout params before the
            // first lock.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        } else {
            Log.e("test------", "beginLockHeight begin animator : " + height);
            // For example, currentHeight 400 and height 600 animate 400 to 600 over 150 ms.
            ValueAnimator animator = ValueAnimator.ofInt(currentHeight, height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    if (onOverFlowListener != null) {
                        // With contentHeight 500, an animation from 400 to 600 reports true until
                        // the value reaches 500, then false.
                        onOverFlowListener.onOverFlow(currentValue < contentHeight);
                    }
                    currentHeight = currentValue;
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.height = currentValue;
                    ChatContentView.this.invalidate();
                    setLayoutParams(lp);
                }
            });
            if (animatorListener != null) {
                animator.addListener(animatorListener);
            }
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            heightAnimator = animator;
            animator.start();
        }
    }

    /**
     * Moves the start point of the next animation without touching the layout.
     */
    public void setCurrentHeightRecord(int height) {
        this.currentHeight = height;
    }

    public void setContentHeight(int height) {
        Log.e("test------", "setContentHeight " + height);
        this.contentHeight = height;
    }

    /**
     * Returns the target height, not the height reached mid-animation.
     */
    public int getLockHeight() {
        return lockHeight;
    }

    public void setOnOverFlowListener(OverFlowListener onOverFlowListener) {
        this.onOverFlowListener = onOverFlowListener;
    }

    /**
     * Called once per animation frame with the result of the contentHeight comparison.
     */
    public interface OverFlowListener {
        void onOverFlow(boolean overFlow);
    }
}
