/*
 * A ScrollView that takes over a gesture from its children once the finger has moved vertically by
 * more than the touch slop from where it went down. ACTION_DOWN records the starting point, and
 * each ACTION_MOVE compares against it. Below the slop, the decision is left to ScrollView's own
 * logic.
 */
package io.jalnetix.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView的滑动拦截处理，判断是否scrollY和父容器冲突
 */

public class ScrollInterceptScrollView extends ScrollView {

    /**
     * Raw screen Y at the last ACTION_DOWN, so scrolling of this view or its children does not
     * shift the reference point.
     */
    private int downY;
    /**
     * 滑动距离及坐标 也可理解为最小滑动距离
     */
    private int mTouchSlop;

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getRawY();
                // For example, with a slop of 24, a move from 500 to 530 gives 30 and the view
                // claims the gesture. Horizontal motion is never counted.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
