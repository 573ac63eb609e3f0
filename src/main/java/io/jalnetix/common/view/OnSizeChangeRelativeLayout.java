/*
 * RelativeLayout that reports the keyboard to an optional listener from its own height changes. A
 * shrink counts as up, and a growth from a nonzero height counts as down. It has only the
 * attribute constructor, so it is meant to be inflated from XML.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OnSizeChangeRelativeLayout extends RelativeLayout {

    private KeyboardChangeListener listener;

    public OnSizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != listener) {
            // oldh is 0 at the first layout, so the initial sizing never reports a change.
            if (oldh > h) {
                listener.onKeyboardUp();
            } else if (oldh > 0 && oldh < h) {
                listener.onKeyboardDown();
            }
        }
    }

    public void setOnKeyboardChangeListener(OnSizeChangeRelativeLayout.KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface KeyboardChangeListener {

        void onKeyboardUp();

        void onKeyboardDown();
    }
}
