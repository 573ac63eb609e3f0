/*
 * Stateless static helpers for the date pickers. They format month and year labels from string
 * resources and build a scale bounce animation. They also search the descending year list, send
 * accessibility announcements, and derive header colours from the theme.
 */
package io.jalnetix.approve.pickerutil;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.util.DatetimeUtils;

import java.util.List;

public class DatePickerUtils {

    public static void setMonthText(TextView textView, Context context, int month) {
        // Takes a zero-based month, so 0 is shown as 1 and 11 as 12.
        textView.setText(context.getString(R.string.date_picker_month, (month + 1)));
    }

    public static String getYearText(int year, Context context) {
        return context.getString(R.string.date_picker_year, year);
    }

    /**
     * Scale starts at 1, reaches maxScale at 27.5% of the 544 ms (about 150 ms) and minScale at
     * 69% (about 375 ms). It returns to 1 at the end. The animator is returned unstarted.
     */
    public static ObjectAnimator createScaleBounceAnimator(View itemView, float maxScale, float minScale) {
        Keyframe key0 = Keyframe.ofFloat(0, 1);
        Keyframe key1 = Keyframe.ofFloat(0.275f, maxScale);
        Keyframe key2 = Keyframe.ofFloat(0.69f, minScale);
        Keyframe key3 = Keyframe.ofFloat(1, 1);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", key0, key1, key2, key3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", key0, key1, key2, key3);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(itemView, scaleX, scaleY);
        scaleAnim.setDuration(544);
        return scaleAnim;
    }

    // Expects the list sorted in descending order
    public static int binarySearch(List<Integer> arr, int x) {
        // l and r are inclusive bounds; an empty list gives r = -1, so the loop is skipped and -1
        // is returned.
        if (arr == null) return -1;
        int l = 0, r = arr.size() - 1;
        while (l <= r) {
            // Since the list descends, a larger x lies to the left. For [9, 7, 5, 3] and x = 8: m
            // = 1 and 8 > 7 gives r = 0. Then m = 0 and 8 < 9 gives l = 1, so the loop ends with
            // -1.
            int m = (l + r) / 2;

            // Check if x is present at mid
            if (x > arr.get(m))
                r = m - 1;
            else if (x < arr.get(m))
                l = m + 1;
            else
                return m;
        }

        // if we reach here, then element was not present
        return -1;
    }

    /**
     * Does nothing unless the version check passes and both the view and the text are non-null.
     */
    public static void announceAccessibility(View view, CharSequence content) {
        if (DatetimeUtils.isJellybeanOrLater() && view != null && content != null) {
            view.announceForAccessibility(content);
        }
    }

    /**
     * Scales only the HSV value by 0.8, for example from 1.0 to 0.8, keeping hue and saturation.
     * HSVToColor(float[]) returns a fully opaque colour, so any alpha in the input is lost.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * On Lollipop and later it returns the data resolved for the platform colorAccent attribute.
     * Earlier versions look up an app attribute named colorAccent by name. If that attribute is
     * missing or does not resolve, they fall back to date_header_bg_color.
     */
    public static int getAccentColor(Context context) {
        TypedValue typedValue = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
            return typedValue.data;
        }
        int colorAccentId = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        if (colorAccentId != 0 && context.getTheme().resolveAttribute(colorAccentId, typedValue, true)) {
            return typedValue.data;
        }else {
            return ContextCompat.getColor(context, R.color.date_header_bg_color);
        }
    }

}
