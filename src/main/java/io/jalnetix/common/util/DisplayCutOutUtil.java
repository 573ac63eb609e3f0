/*
 * Sets the window's cutout mode so that content may extend into the cutout area on the short edges
 * of the screen.
 */
package io.jalnetix.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a full-screen screen draw into the display cutout (the notch) on devices that have one.
 */
public class DisplayCutOutUtil {

    public static void cutOutDevice(Activity activity) {
        // The cutout mode exists from Android P on; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The modified params take effect only once they are set back on the window.
            activity.getWindow().setAttributes(params);
        }
    }
}
