/*
 * A RelativeLayout that measures itself and its children as a square whose side is the larger of
 * the two sizes it is given.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST and 0 for
		// UNSPECIFIED; for example, 300 by 200 gives a 300 square.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		setMeasuredDimension(width, height);
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.max(childWidthSize, childHeightSize), View.MeasureSpec.EXACTLY);
		// Both specs get the same EXACTLY value, so the children are laid out inside the square.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
