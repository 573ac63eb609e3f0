/*
 * Forwards the vote screens' right-text toolbar calls to BaseActivity's function-text methods.
 * Nothing is stored here, so the text, icon and click handling stay wholly in BaseActivity.
 */
package io.jalnetix.vote.activity;

import android.view.View;

import io.jalnetix.common.activity.BaseActivity;

/**
 * BaseActivity with the toolbar's right text (the function text of BaseToolbarActivity) under the
 * names the older vote screens use.
 */
public class ToolbarActivity extends BaseActivity {

    /**
     * A drawableResId of 0 shows the text without an icon.
     */
    public void setToolbarRightTextView(String text, int drawableResId) {
        setToolbarFunctionText(text);
        setToolbarFunctionDrawable(drawableResId);
    }

    public void setToolbarRightTextViewOnClckListener(View.OnClickListener listener) {
        setToolbarFunctionClicklistener(listener);
    }
}
