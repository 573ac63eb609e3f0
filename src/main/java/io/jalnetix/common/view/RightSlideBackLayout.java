/*
 * RelativeLayout that turns a mostly horizontal rightward drag into a back press on the activity
 * set by setActivity. onInterceptTouchEvent takes the gesture away from the children once the drag
 * passes its thresholds; onTouchEvent then tracks the rest and calls onBackPressed when the finger
 * lifts. It also reports the keyboard from height changes and, on Android 4.4, from the bottom
 * inset, using OnSizeChangeLinearLayout's listener type.
 */
package io.jalnetix.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import io.jalnetix.common.util.DensityUtils;

/**
 * 右滑返回
 */
public class RightSlideBackLayout extends RelativeLayout {

    /**
     * System touch slop in pixels; the swipe thresholds are multiples of it.
     */
    private int touchSlop;
    private float xDown;
    private float yDown;
    private Activity activity;
    /**
     * True while the current gesture still meets the swipe thresholds; read on ACTION_UP.
     */
    private boolean flag;
    private OnSizeChangeLinearLayout.KeyboardChangeListener listener;
    private int keyboardJudgeHeight = 0;

    public RightSlideBackLayout(Context context) {
        super(context);
        init(context);
    }

    public RightSlideBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RightSlideBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        keyboardJudgeHeight = DensityUtils.getDisplayHeight(context) / 3;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are relative to the screen, so the distances do not depend on
                // where this view or a child sits.
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                flag = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float xMove = ev.getRawX();
                float yMove = ev.getRawY();
                //滑动的距离
                float distanceX = xMove - xDown;
                float distanceY = yMove - yDown;
                //增加退出的难度
                if (distanceX > touchSlop * 5 &&
                        Math.abs(distanceY) < touchSlop * 3) {
                    flag = true;
                    // Returning true here intercepts the gesture: children receive ACTION_CANCEL
                    // and later events go to onTouchEvent.
                    return true;
                }
                break;
            }
        }

        // Below the thresholds, events keep flowing to the children unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != listener) {
            if (oldh > h) {
                listener.onKeyboardUp();
            } else if (oldh > 0 && oldh < h) {
                listener.onKeyboardDown();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no child took ACTION_DOWN, the down arrives here directly and is recorded here
        // rather than in onInterceptTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xDown = event.getRawX();
                yDown = event.getRawY();
                flag = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float xMove = event.getRawX();
                float yMove = event.getRawY();
                //滑动的距离
                float distanceX = xMove - xDown;
                float distanceY = yMove - yDown;
                //增加退出的难度
                if (distanceX > touchSlop * 5 &&
                        Math.abs(distanceY) < touchSlop * 3) {
                    flag = true;
                    return true;
                }
                // Any move that fails the test clears the flag. A drag 200 px right that comes
                // back to 50 px before release therefore does not go back.
                flag = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Without an activity, a qualifying swipe only resets the flag.
                if (flag && activity != null) {
                    activity.onBackPressed();
                }
                flag = false;
                break;
            }
        }
        // Returning true for every action keeps the whole gesture coming to this view, including
        // the final ACTION_UP.
        return true;
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // 在Android 4.4的手机上软件盘的显示和隐藏并不是resize模式，而是在show模式下的覆盖
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && null != listener) {
            if (insets.bottom >= keyboardJudgeHeight) {
                listener.onKeyboardUp();
            } else {
                listener.onKeyboardDown();
            }
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * The listener type is OnSizeChangeLinearLayout's interface, so callers pass that type here.
     */
    public void setOnKeyboardChangeListener(OnSizeChangeLinearLayout.KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface KeyboardChangeListener {

        void onKeyboardUp();

        void onKeyboardDown();
    }
}
