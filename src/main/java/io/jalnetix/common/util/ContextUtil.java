/*
 * Reads View attributes set in a style resource, using the framework's internal View attribute
 * array and the attribute indexes found by reflection. Each style getter resolves the array and
 * one index, and calls obtainStyledAttributes only when both lookups succeed. Otherwise it returns
 * null for the background or -1 for a size.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextUtil {

    /**
     * Returns null when the internal class or field cannot be reached; the exception is only
     * printed.
     */
    public static int[] getViewAttrs() {
        try {
            Class clazz = Class.forName("com.android.internal.R$styleable");

            clazz.getDeclaredFields();

            // For a static field, Field.get ignores its argument, so passing the class object
            // works the same as passing null.
            return (int[]) clazz.getField("View").get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getViewAttrValue(String field) {
        try {
            Class clazz = Class.forName("com.android.internal.R$styleable");

            clazz.getDeclaredFields();

            // The value unboxed here is the attribute's index inside the View array, not a
            // resource id.
            return (Integer) clazz.getField(field).get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks a failed lookup; callers accept only indexes that are 0 or more.
        return -1;
    }

    public static Drawable getBackgroundFromStyle(Context context, int styleId) {
        int[] viewAttrs = ContextUtil.getViewAttrs();
        int backgroundValue = ContextUtil.getViewAttrValue("View_background");
        Drawable background = null;
        if (viewAttrs != null && backgroundValue >= 0) {
            background = context.obtainStyledAttributes(styleId, viewAttrs).
                    getDrawable(backgroundValue);
        }
        return background;
    }

    /**
     * 获取style中设置的最小高度
     */
    public static int getMinHeightFromStyle(Context context, int styleId) {
        int[] viewAttrs = ContextUtil.getViewAttrs();
        int minHeightValue = ContextUtil.getViewAttrValue("View_minHeight");
        // -1 means the lookup failed, while 0 means the style did not set a minimum height,
        // because 0 is the default passed to getDimensionPixelSize.
        int minHeight = -1;
        if (viewAttrs != null && minHeightValue >= 0) {
            minHeight = context.obtainStyledAttributes(styleId, viewAttrs).
                    getDimensionPixelSize(minHeightValue, 0);
        }
        return minHeight;
    }

    /**
     * 获取style中设置的最小宽度
     */
    public static int getMinWidthFromStyle(Context context, int styleId) {
        int[] viewAttrs = ContextUtil.getViewAttrs();
        int minWidthValue = ContextUtil.getViewAttrValue("View_minWidth");
        // Same rule as the height: -1 when reflection fails, 0 when the style sets no minimum
        // width.
        int minWidth = -1;
        if (viewAttrs != null && minWidthValue >= 0) {
            minWidth = context.obtainStyledAttributes(styleId, viewAttrs).
                    getDimensionPixelSize(minWidthValue, 0);
        }
        return minWidth;
    }
}
