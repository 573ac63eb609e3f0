/*
 * Hides a chip-title view in a CoordinatorLayout and slides it upward as the card it depends on
 * moves. CoordinatorLayout uses layoutDependsOn to pick the dependency and calls
 * onDependentViewChanged each time that card moves. The first call records a baseline gap, and
 * each later gap is compared with it to set the child's visibility and an upward offset
 * proportional to the gap.
 */
package io.jalnetix.tags.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.R;
import io.jalnetix.sdk.core.log.Logger2;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {

    public SampleTitleBehavior() {
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == R.id.messageTagCV;
    }

    /**
     * Baseline gap between the dependency's top and the child's bottom, counted from the child's
     * top. It is captured on the first call and captured again on any later call while it is still
     * zero.
     */
    private float initialDeltaY;

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (initialDeltaY == 0) {
            initialDeltaY = dependency.getY() - child.getHeight() - child.getTop();
        }

        float dy = dependency.getY() - child.getHeight() - child.getTop();

        Logger2.info("SampleTitleBehavior", "onDependentViewChanged dy = " + dy);
        Logger2.info("SampleTitleBehavior", "onDependentViewChanged deltaY = " + initialDeltaY);

        // Example with baseline 200 and child height 60: a gap of 100 keeps the child visible with
        // ratio 0.5 and translation -30, while a gap of 200 or more hides it.
        if (dy >= initialDeltaY) {
            child.setVisibility(View.GONE);
        } else {
            child.setVisibility(View.VISIBLE);
        }

        if (isChipGroupEmpty(child)) {
            child.setVisibility(View.GONE);
        }

        // Clamping keeps a negative gap from moving the child downward, so its translation stays
        // 0.
        if (dy < 0) {
            dy = 0;
        }
        float ratio = dy / initialDeltaY;
        child.setTranslationY(-ratio * child.getHeight());
        return true;
    }

    /**
     * Expects a MaterialCardView wrapping a FrameLayout whose first child is a ChipGroup. Any
     * other shape throws inside the try and returns false, which leaves visibility to the gap
     * rule.
     */
    private boolean isChipGroupEmpty(View child) {
        try {
            ChipGroup chipGroup = (ChipGroup) (((FrameLayout) ((MaterialCardView) child).getChildAt(0)).getChildAt(0));
            return chipGroup.getChildCount() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
