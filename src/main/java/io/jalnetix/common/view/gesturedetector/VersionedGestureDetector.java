/*
 * Factory that always builds a FroyoGestureDetector for the given context, attaches the supplied
 * listener to it, and hands it back behind the ImageViewGestureDetector interface.
 */
package io.jalnetix.common.view.gesturedetector;

import android.content.Context;

import io.jalnetix.common.view.listener.OnImageViewStateListener;

public final class VersionedGestureDetector {

	public static ImageViewGestureDetector newInstance(Context context,
			OnImageViewStateListener onImageViewStateListener) {
		
		ImageViewGestureDetector detector = new FroyoGestureDetector(context);
		detector.setOnGestureListener(onImageViewStateListener);
		return detector;
	}
}
