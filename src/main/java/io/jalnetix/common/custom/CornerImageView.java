/*
 * Clips the image to a rounded rectangle covering the whole view before AppCompatImageView draws.
 */
package io.jalnetix.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose corners are rounded by the radius set with setCornerRadius (in pixels; 0 draws
 * square corners).
 */
public class CornerImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private int cornerRadius;

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // invalidate redraws the view with the new radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a radius of 0 or less no clip is made, and the view draws like a plain ImageView.
        if (cornerRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            // The path is rebuilt on each draw from the current size, so a resize needs no extra
            // handling. A 200x100 view with radius 16 gets a 16px arc at each corner.
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip applies to onDraw only, so the background that View.draw paints earlier
            // keeps square corners.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
