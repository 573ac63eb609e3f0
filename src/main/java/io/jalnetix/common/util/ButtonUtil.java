/*
 * Changes only the background tint, so the drawable that the layout set keeps its shape and states
 * while taking the new colour.
 */
package io.jalnetix.common.util;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * Recolours a button and keeps the shape its layout gave it.
 */
public class ButtonUtil {

    /**
     * colorResId is a colour resource id (R.color.*): it tints the background the view has.
     */
    public static void setBackground(View view, int colorResId) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), colorResId)));
    }
}
