/*
 * Draws a 3dp ring in two passes on every redraw: a translucent full circle as the track, then a
 * white arc for the part that is done. setProgress clamps the value and requests the redraw.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.jalnetix.common.util.DensityUtils;

/**
 * A ring that fills clockwise from the top with the upload progress of a picture, 0 to 100.
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Always within 0 to 100 once set through setProgress.
     */
    private int progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dip2px(context, 3));
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // Uses postInvalidate, so progress can also be set from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc bounds, so the bounds are pulled in by half its width
        // to keep the stroke inside the view.
        float inset = ringPaint.getStrokeWidth() / 2;
        // The ring fits the smaller side and sits at the top left when the view is not square.
        float size = Math.min(getWidth(), getHeight());
        arcBounds.set(inset, inset, size - inset, size - inset);
        ringPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        canvas.drawArc(arcBounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // A start of -90 degrees is twelve o'clock. Progress 25 sweeps 25 * 360 / 100 = 90
        // degrees, ending at three o'clock.
        canvas.drawArc(arcBounds, -90, progress * 360f / 100, false, ringPaint);
    }
}
