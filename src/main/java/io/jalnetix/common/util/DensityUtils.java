/*
 * Converts between dp, sp and pixels, and reports screen sizes, all from the display metrics of
 * the given context's resources.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Unit conversions and screen sizes. Every conversion rounds to the nearest whole pixel (or dp,
 * sp) by adding 0.5 before the cast.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, cast to 28 px. The cast
        // truncates, so adding 0.5 rounds positive values to the nearest whole pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3 is 33.33, plus 0.5 is 33.83, cast to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses the scaled density, so the user's font size setting changes the result.
     */
    public static int px2Sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        // Follows the current orientation, as the display metrics do.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width and height in pixels and the density dpi, for example "1080*1920 480dpi".
     */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels + " " + metrics.densityDpi + "dpi";
    }

    /**
     * Read from the system resources, so no context is needed. 0 when the platform has no such
     * dimension.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
