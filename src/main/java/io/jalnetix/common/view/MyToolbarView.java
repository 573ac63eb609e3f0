/*
 * A RelativeLayout toolbar that ignores system window insets. Only the one-argument constructor
 * inflates its layout; the XML constructors leave it empty.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import io.jalnetix.R;

/**
 * 
 * 自定义Toolbar
 *
 */
public class MyToolbarView extends RelativeLayout {

	public MyToolbarView(Context context) {
		super(context);
		init(context);
	}

	public MyToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyToolbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.toolbar_layout_new, this);
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// Returning false without calling super leaves the padding unchanged and does not consume
		// the insets.
		return false;
	}
}
