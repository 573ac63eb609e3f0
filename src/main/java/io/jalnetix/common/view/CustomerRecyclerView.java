/*
 * Extends RecyclerView so it can optionally measure tall enough to hold all its items, and so it
 * tracks whether the finger moved downward during the current gesture, which callers read through
 * isFigureMoveDown.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义RecyclerView，可直接让recyclerView展示其所有内容，而且还能记录用户手指是否向下滑动
 * 
 */
public class CustomerRecyclerView extends RecyclerView {

	private boolean isShowAllItem = false;
	private boolean isFigureMoveDown = false;

	private float lastPositionY = -1;
	private boolean beginRecord = true;

	public CustomerRecyclerView(Context context) {
		super(context);
	}

	public CustomerRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {

		// Integer.MAX_VALUE >> 2 is a large size that still fits in the spec's size bits, and
		// AT_MOST with it lets the list measure every item instead of fitting its parent.
		heightSpec = isShowAllItem ? View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST) : heightSpec;

		super.onMeasure(widthSpec, heightSpec);

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// The superclass runs first so scrolling keeps working, and its result is passed through
		// unchanged.
		boolean handled = super.onTouchEvent(e);

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastPositionY = e.getY();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beginRecord = true;
			break;
		case MotionEvent.ACTION_MOVE:

			// beginRecord is reset on UP or CANCEL, so the first MOVE of each gesture sets the
			// start point and later moves compare with it rather than with the previous event; for
			// example, start 300 then 250 gives false, then 320 gives true.
			if (beginRecord) {
				lastPositionY = e.getY();
				beginRecord = false;
			}

			isFigureMoveDown = (lastPositionY < e.getY()) ? true : false;
			break;

		}

		return handled;
	}

	/**
	 * 记录当前滑动意图
	 * 
	 * @return 手指是否向下滑动
	 */
	public boolean isFigureMoveDown() {
		return isFigureMoveDown;
	}

	public void setShowAllItem(boolean showAllItem) {
		this.isShowAllItem = showAllItem;

	}

}
