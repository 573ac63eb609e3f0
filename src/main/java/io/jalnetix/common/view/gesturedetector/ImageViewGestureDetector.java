/*
 * Contract for a detector that consumes touch events, reports whether a scale is in progress and
 * forwards gestures to a state listener.
 */
package io.jalnetix.common.view.gesturedetector;

import android.view.MotionEvent;

import io.jalnetix.common.view.listener.OnImageViewStateListener;

public interface ImageViewGestureDetector {

    boolean onTouchEvent(MotionEvent ev);
    
    boolean isScaling();

	void setOnGestureListener(OnImageViewStateListener onImageViewStateListener);
}
