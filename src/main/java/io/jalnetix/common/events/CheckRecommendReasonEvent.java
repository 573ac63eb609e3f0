/*
 * Event wrapping a SparseBooleanArray whose getter never returns null.
 */
package io.jalnetix.common.events;

import android.util.SparseBooleanArray;

public class CheckRecommendReasonEvent {

    private static final String EVENT = "EditRecommendReasonEvent";

	private SparseBooleanArray sparseBooleanArray;
    public CheckRecommendReasonEvent(SparseBooleanArray sparseBooleanArray) {
        this.sparseBooleanArray = sparseBooleanArray;
    }
    
    public SparseBooleanArray getSparseBooleanArray() {
        // A null array is replaced by an empty one and stored, so later calls return that same
        // instance.
        if(sparseBooleanArray == null){
            sparseBooleanArray = new SparseBooleanArray();
        }
        return sparseBooleanArray;
    }
}
