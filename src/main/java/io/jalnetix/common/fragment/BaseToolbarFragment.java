/*
 * Adds toolbar handling to BaseFragment. initToolbar finds the toolbar, two text views and a
 * circular progress view in a given root view, and forwards taps on the text views to optional
 * listener interfaces. The other methods change text, icons and the loading spinner. They use
 * fields that initToolbar fills, so it must be called first with a layout that contains
 * R.id.toolbar.
 */
package io.jalnetix.common.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.common.util.StringUtils;

public class BaseToolbarFragment extends BaseFragment {

    private Toolbar toolbar;

    private TextView toolbarLeftTextView;
    private TextView toolbarRightTextView;
    private CircularProgressView toolbarLoadingView;
    private ToolbarRightOnClickListener toolbarRightOnClickListener;
    private ToolbarLeftOnClickListener toolbarLeftOnClickListener;


    public void initToolbar(View rootView) {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Without a toolbar the text and loading views stay null, and the methods below that use
        // them would throw.
        if (toolbar == null) {
            return;
        }

        toolbarLeftTextView = (TextView) rootView.findViewById(R.id.toolbarLeftTextView);
        toolbarLoadingView = (CircularProgressView) rootView.findViewById(R.id.toolbarLoadingView);
        toolbarRightTextView = (TextView) rootView.findViewById(R.id.toolbarRightTextView);

        // Listeners are read at tap time, so they can be set before or after initToolbar.
        toolbarLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarLeftOnClickListener != null) {
                    toolbarLeftOnClickListener.toolbarLeftOnClick();
                }
            }
        });
        toolbarRightTextView.setOnClickListener(v -> {
            if (toolbarRightOnClickListener != null) {
                toolbarRightOnClickListener.toolbarRightOnClick();
            }
        });
    }


    /**
     * Blank text keeps the current text, and drawable 0 keeps the current icon. setBounds is
     * needed because setCompoundDrawables draws a drawable at the bounds it already has.
     */
    public void setToolbarLeftTextView(String data, int leftDrawable) {
        toolbarLeftTextView.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(data)) {
            toolbarLeftTextView.setText(data);
        }
        if (leftDrawable != 0) {
            Drawable drawable = getResources().getDrawable(leftDrawable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toolbarLeftTextView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Passing 0 removes the icon instead of leaving it in place.
     */
    public void setToolbarLeftTextViewDrawable(int leftDrawable) {
        if (leftDrawable != 0) {
            Drawable drawable = getResources().getDrawable(leftDrawable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toolbarLeftTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            toolbarLeftTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Same rules as the left view; the icon is placed on the left side of this view's text.
     */
    public void setToolbarRightTextView(String data, int rightDrawable) {
        toolbarRightTextView.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(data)) {
            toolbarRightTextView.setText(data);
        }
        if (rightDrawable != 0) {
            Drawable drawable = getResources().getDrawable(rightDrawable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toolbarRightTextView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Resetting first makes the indeterminate animation restart from its beginning on each call.
     */
    public void showLoading() {
        toolbarLoadingView.resetAnimation();
        toolbarLoadingView.setVisibility(View.VISIBLE);
        toolbarLoadingView.setIndeterminate(true);
        toolbarLoadingView.startAnimation();
    }

    /**
     * Hides the spinner and stops its animation; the view stays in the layout as GONE.
     */
    public void stopLoading() {
        toolbarLoadingView.setVisibility(View.GONE);
        toolbarLoadingView.stopAnimation();
    }

    public void hideToolbarRightTextView() {
        toolbarRightTextView.setVisibility(View.GONE);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarRightOnClickListener(ToolbarRightOnClickListener toolbarRightOnClickListener) {
        this.toolbarRightOnClickListener = toolbarRightOnClickListener;
    }

    public void setToolbarLeftOnClickListener(ToolbarLeftOnClickListener toolbarLeftOnClickListener) {
        this.toolbarLeftOnClickListener = toolbarLeftOnClickListener;
    }

    /**
     * Callbacks for taps on the toolbar text views; each one is called only when a listener has
     * been set.
     */
    public interface ToolbarRightOnClickListener {
        void toolbarRightOnClick();
    }

    public interface ToolbarLeftOnClickListener {
        void toolbarLeftOnClick();
    }

}
