/*
 * Event wrapping a map from int keys to booleans; it does not extend Event, and its getter never
 * returns null.
 */
package io.jalnetix.common.events;

import android.util.SparseBooleanArray;

public class EditRecommendReasonEvent {
    private static final String EVENT = "EditRecommendReasonEvent";
    private SparseBooleanArray sparseBooleanArray;

    public EditRecommendReasonEvent(SparseBooleanArray sparseBooleanArray) {
        this.sparseBooleanArray = sparseBooleanArray;
    }

    public SparseBooleanArray getSparseBooleanArray() {
        // A null array given at construction is replaced on first read by an empty one, so callers
        // need no null check and unset keys read as false.
        if (sparseBooleanArray == null) {
            sparseBooleanArray = new SparseBooleanArray();
        }
        return sparseBooleanArray;
    }
}
