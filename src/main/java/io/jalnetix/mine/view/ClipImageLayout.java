/*
 * Shows a picture through an ImageView child whose only transform is one Matrix. fitToFrame resets
 * that matrix so the picture's shorter side equals the frame side and the picture is centred; it
 * runs once both a bitmap and a width exist. The layout intercepts every touch: pinches scale the
 * matrix about their focus, and one-finger moves translate it. dispatchDraw paints the overlay and
 * border over the child, and clip renders the child with the same matrix and crops the frame. The
 * frame is a square as wide as the view minus both paddings, centred vertically.
 */
package io.jalnetix.mine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows a picture under a square frame in the middle; the picture can be dragged and pinched
 * into place, and clip() returns what is inside the frame. Outside the frame is dimmed.
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * Space between the frame and the left and right edges, in dp.
     */
    private static final int HORIZONTAL_PADDING_DP = 20;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final int horizontalPadding;
    /**
     * Last position of the dragging pointer in view coordinates. It is updated on every move, even
     * during a pinch, so a drag after the pinch starts from where the finger is.
     */
    private float lastX;
    private float lastY;
    private Bitmap bitmap;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels, rounded to the nearest: at density 1.33, 20 dp gives 26.6, plus
        // 0.5 is 27.1, cast to 27.
        horizontalPadding = (int) (HORIZONTAL_PADDING_DP * getResources().getDisplayMetrics().density + 0.5f);
        imageView = new ImageView(context);
        // With the MATRIX scale type the ImageView draws the bitmap only through the matrix set on
        // it, so position and size come from the matrix alone.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Black at alpha 0xAA, about two-thirds opaque, so the picture still shows faintly outside
        // the frame.
        dimPaint.setColor(Color.argb(0xAA, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // One dp wide.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale applies each step after the existing transform, so zoom steps compound
                // and the point under the fingers' focus stays in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * The picture starts scaled so it covers the frame, centred on it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Before the first layout the width is 0 and the frame would be negative; onSizeChanged
        // fits the picture once the size is known.
        if (getWidth() > 0) {
            fitToFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, which discards any drag or zoom made so far.
        if (bitmap != null) {
            fitToFrame();
        }
    }

    private void fitToFrame() {
        // For a 1080 by 1920 view with 55 px padding the frame is 970. A 2000 by 1500 bitmap gets
        // a scale of 970 / 1500 ≈ 0.647 and is drawn about 1293 by 970. It is shifted by about
        // (-107, 475), which lays its short side exactly over the frame, whose top is also (1920 -
        // 970) / 2 = 475.
        float frame = getWidth() - 2f * horizontalPadding;
        float scale = frame / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is taken away from the ImageView child, so all touches reach onTouchEvent
        // below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during a pinch or with several fingers down only update the last position,
                // so the picture does not jump when a pinch ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When a finger lifts, tracking moves to a finger that stays down: index 1 if
                // index 0 lifted, else index 0. Without this, the next one-finger move would jump
                // by the gap between the two fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int frame = getWidth() - 2 * horizontalPadding;
        // Integer division rounds down: a height of 1921 with a 970 frame gives a top of 475,
        // within half a pixel of fitToFrame's centring.
        int top = (getHeight() - frame) / 2;
        dimPath.reset();
        // With EVEN_ODD the inner rectangle becomes a hole, so only the area outside the frame is
        // dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(horizontalPadding, top, horizontalPadding + frame, top + frame, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(horizontalPadding, top, horizontalPadding + frame, top + frame, borderPaint);
    }

    /**
     * The part of the picture inside the frame, at screen size.
     */
    public Bitmap clip() {
        int frame = getWidth() - 2 * horizontalPadding;
        int top = (getHeight() - frame) / 2;
        // The canvas has the view's size and the child draws with its current matrix, so the
        // frame's view coordinates are also its pixel coordinates here; parts the picture does not
        // cover stay transparent.
        Bitmap screen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(screen));
        // The result is frame by frame pixels at screen resolution, not at the bitmap's. The view
        // must be at least as tall as the frame; otherwise top is negative and createBitmap
        // rejects the region.
        return Bitmap.createBitmap(screen, horizontalPadding, top, frame, frame);
    }
}
