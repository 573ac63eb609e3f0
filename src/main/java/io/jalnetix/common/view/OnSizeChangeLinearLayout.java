/*
 * LinearLayout that tells one optional listener when the soft keyboard appears or goes away. It
 * infers this from changes in its own height. On Android 4.4 it also compares the bottom
 * system-window inset with a threshold of one third of the display height. Without a listener, no
 * event is reported.
 */
package io.jalnetix.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.jalnetix.common.util.DensityUtils;

public class OnSizeChangeLinearLayout extends LinearLayout {

    private KeyboardChangeListener listener;
    /**
     * For example, on a display 1920 px high, init sets this to 640, so a bottom inset of at least
     * 640 px counts as the keyboard being up.
     */
    private int keyboardJudgeHeight = 0;

    public OnSizeChangeLinearLayout(Context context) {
        this(context, null);
    }

    public OnSizeChangeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnSizeChangeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public OnSizeChangeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        keyboardJudgeHeight = DensityUtils.getDisplayHeight(context) / 3;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != listener) {
            // A shrink reports up and a growth reports down. For example, 1800 to 1100 reports up
            // and 1100 to 1800 reports down. The first layout, from 0 to 1800, reports nothing
            // because of the oldh > 0 check.
            if (oldh > h) {
                listener.onKeyboardUp();
            } else if (oldh > 0 && oldh < h) {
                listener.onKeyboardDown();
            }
        }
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
     * Only one listener is kept; setting another replaces it, and passing null stops the reports.
     */
    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface KeyboardChangeListener {

        void onKeyboardUp();

        void onKeyboardDown();
    }
}
