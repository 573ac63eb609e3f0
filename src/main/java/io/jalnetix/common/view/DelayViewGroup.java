/*
 * A RelativeLayout that appears only half a second after being made visible. Any other visibility
 * request in that time cancels the pending show and applies at once.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.jalnetix.common.util.CustomLogger;

/**
 * 延时显示的viewGroup
 * 
 * 延时时间500MS
 * 
 */
public class DelayViewGroup extends RelativeLayout {

	/**
	 * 延时显示时间 MS
	 */
	private static final long DELAY_SHOW_TIME = 500;

	public DelayViewGroup(Context context) {
		super(context);
	}

	public DelayViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DelayViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DelayViewGroup(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public void setVisibility(int visibility) {
		// 如果调用设为显示状态，则在延时时间后显示控件。
		// 如果在延时时间结束之前有任何调用设置为其他状态，则取消所有的延时动作
		if (visibility == VISIBLE) {
			CustomLogger.getInstance().debug("DelayViewGroup", "设置延迟显示");
			// 延迟显示
			postDelayed(delayShowRunnable, DELAY_SHOW_TIME);
		} else {
			CustomLogger.getInstance().debug("DelayViewGroup", "设置隐藏");
			// 取消延迟显示
			removeCallbacks(delayShowRunnable);
			// 调用父类方法设置当前状态
			super.setVisibility(visibility);
		}
	}

	/**
	 * 延时显示runnable
	 */
	private Runnable delayShowRunnable = new Runnable() {
		@Override
		public void run() {
			CustomLogger.getInstance().debug("DelayViewGroup", "延时时间到，开始设置显示");
			// This calls the superclass directly, because going through the override would just
			// post the runnable again.
			DelayViewGroup.super.setVisibility(VISIBLE);
		}
	};

}
