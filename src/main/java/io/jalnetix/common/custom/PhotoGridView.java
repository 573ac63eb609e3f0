/*
 * A GridView that always measures the full height of all its rows instead of scrolling inside a
 * bounded height.
 */
package io.jalnetix.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PhotoGridView extends GridView {
	public PhotoGridView(Context context) {
		super(context);
	}

	public PhotoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhotoGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's height limit and uses AT_MOST with 536870911, a size that fits in a
		// MeasureSpec's size bits. GridView then adds up every row and reports that total as its
		// height.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
