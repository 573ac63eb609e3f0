package io.jalnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Implementations read a view's custom XML attributes, together with the given style resource.
 */
public interface IViewAttrDelegate {

	/**
	 * 初始化自定义属性
	 * 
	 * @param context
	 * @param attr
	 * @param defaultStyleRes 样式
	 */
	void initAttr(Context context, AttributeSet attr, int defaultStyleRes);

}
