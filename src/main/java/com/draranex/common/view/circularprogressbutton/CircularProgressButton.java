/*
 * setProgress picks a target state, and morphTo runs an animation that moves the shared fields
 * morphInset, the background's corner radius and its colour. onDraw paints from those fields: the
 * inset background first, then the text, then the progress arc. When the morph ends, the listener
 * commits the new state, sets the final background and calls StateManager.checkState. The spinner
 * animator starts on the first indeterminate draw and stops at every morph and on detach.
 */
package com.draranex.common.view.circularprogressbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

/**
 * A button that morphs into a circle while work runs and back into a button that shows the
 * result. setProgress drives it: 0 idle, 1 to 99 progress (any value spins in indeterminate
 * mode), 100 complete, -1 error. A value set while a morph runs is not lost: when the morph
 * ends, the StateManager compares the saved progress with the current one and applies the
 * newer value.
 */
public class CircularProgressButton extends Button {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    /**
     * A value inside the 1 to 99 range, so setting it moves an idle button into PROGRESS.
     */
    public static final int INDETERMINATE_STATE_PROGRESS = 50;

    private static final int MAX_PROGRESS = 100;
    private static final int MORPH_DURATION = 400;
    private static final int SPIN_DURATION = 1000;

    enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    private final GradientDrawable background = new GradientDrawable();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    private StateManager stateManager;
    /**
     * The state being shown; it changes only when a morph finishes, never when one starts.
     */
    State state = State.IDLE;

    private CharSequence idleText;
    private int idleColor;
    private int completeColor = Color.parseColor("#4CAF50");
    private int errorColor = Color.parseColor("#F44336");
    private int progressColor = Color.WHITE;
    private int indicatorColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornerRadius;

    /**
     * The last value passed to setProgress, kept even while it cannot be applied yet.
     */
    private int progress;
    private boolean indeterminateProgressMode;
    /**
     * Set from the start of a morph until its end listener runs; both setProgress and the arc
     * drawing wait while it is true.
     */
    private boolean morphingInProgress;
    /**
     * Horizontal inset of the background while it shrinks to a circle (0 is the full button).
     */
    private float morphInset;
    private float spinAngle;
    private ValueAnimator spinAnimator;

    public CircularProgressButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // One dp in pixels, rounded: at density 2.75 this gives 3.
        strokeWidth = (int) (density + 0.5f);
        cornerRadius = 4 * density;
        idleText = getText();
        idleColor = Color.TRANSPARENT;
        strokeColor = getCurrentTextColor();
        indicatorColor = strokeColor;
        // Removes the platform button background; the button's shape is the GradientDrawable
        // painted in onDraw.
        super.setBackground(null);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(3 * density);
        stateManager = new StateManager(this);
        updateBackground(idleColor, strokeColor);
    }

    /**
     * The text shown in the idle state; shown at once when the button is idle.
     */
    public void setIdleText(String text) {
        idleText = text;
        if (state == State.IDLE) {
            setText(text);
        }
    }

    /**
     * true makes every progress value between 0 and 100 spin instead of filling an arc.
     */
    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored at once; the look changes only when the button has been laid out and no morph is
     * running (the StateManager catches up when the morph ends).
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Before layout the width is 0 and a morph could not size itself; onSizeChanged replays
        // the value later.
        if (morphingInProgress || getWidth() == 0) {
            return;
        }
        stateManager.saveProgress(this);
        // Values of 100 and above count as complete, and values below -1 match no branch. From
        // COMPLETE or ERROR only 0 leads anywhere, back to IDLE; for example, 40 in COMPLETE
        // changes nothing.
        if (progress >= MAX_PROGRESS) {
            if (state == State.PROGRESS || state == State.IDLE) {
                morphTo(State.COMPLETE);
            }
        } else if (progress > IDLE_STATE_PROGRESS) {
            if (state == State.IDLE) {
                morphTo(State.PROGRESS);
            } else if (state == State.PROGRESS) {
                // The shape is already a circle, so only the arc needs redrawing for the new
                // value.
                invalidate();
            }
        } else if (progress == ERROR_STATE_PROGRESS) {
            if (state == State.PROGRESS || state == State.IDLE) {
                morphTo(State.ERROR);
            }
        } else if (progress == IDLE_STATE_PROGRESS) {
            if (state != State.IDLE) {
                morphTo(State.IDLE);
            }
        }
    }

    /**
     * The fill of the idle button.
     */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the view's own background stays null; the value only feeds the
        // GradientDrawable.
        idleColor = color;
        if (state == State.IDLE) {
            updateBackground(idleColor, strokeColor);
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // The arc is drawn in the same colour as the stroke.
        this.indicatorColor = strokeColor;
        if (state == State.IDLE) {
            updateBackground(idleColor, strokeColor);
        }
    }

    private void morphTo(final State target) {
        final State from = state;
        final boolean toCircle = target == State.PROGRESS;
        // Starts from the current inset, so leaving PROGRESS begins at the circle.
        final float startInset = morphInset;
        // Shrinks the width to the height so the shape ends as a circle: width 300 and height 100
        // give an inset of 100 on each side, leaving a 100 px square with radius 50. Any other
        // target expands back to the full width.
        final float endInset = toCircle ? Math.max(0, (getWidth() - getHeight()) / 2f) : 0;
        final float startRadius = toCircle ? cornerRadius : getHeight() / 2f;
        final float endRadius = toCircle ? getHeight() / 2f : cornerRadius;
        final int startColor = colorOf(from);
        final int endColor = colorOf(target);
        morphingInProgress = true;
        // The label is cleared for the whole morph; only a morph into IDLE brings text back, so
        // COMPLETE, ERROR and PROGRESS show none.
        setText("");
        // Stops the spinner so that it restarts fresh on the next PROGRESS draw.
        stopSpin();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(MORPH_DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            morphInset = startInset + (endInset - startInset) * fraction;
            background.setCornerRadius(startRadius + (endRadius - startRadius) * fraction);
            // ArgbEvaluator blends each channel, so the fill passes smoothly from the old state's
            // colour to the new one.
            background.setColor((int) colorEvaluator.evaluate(fraction, startColor, endColor));
            invalidate();
        });
        final OnAnimationEndListener endListener = () -> {
            morphingInProgress = false;
            // state is set before updateBackground, which reads it to pick the circle radius for
            // PROGRESS.
            state = target;
            // Outside IDLE the stroke takes the fill colour, so no separate border shows.
            updateBackground(endColor, target == State.IDLE ? strokeColor : endColor);
            if (target == State.IDLE) {
                setText(idleText);
            }
            // Runs last, so any progress value set during the morph is applied against the new
            // state.
            stateManager.checkState(CircularProgressButton.this);
        };
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endListener.onAnimationEnd();
            }
        });
        animator.start();
    }

    private int colorOf(State state) {
        switch (state) {
            case COMPLETE:
                return completeColor;
            case ERROR:
                return errorColor;
            case PROGRESS:
                return progressColor;
            default:
                return idleColor;
        }
    }

    private void updateBackground(int color, int stroke) {
        background.setColor(color);
        background.setStroke(strokeWidth, stroke);
        background.setCornerRadius(state == State.PROGRESS ? getHeight() / 2f : cornerRadius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset narrows the shape from both sides while the height stays full; super.onDraw
        // then draws the text over it.
        background.setBounds((int) morphInset, 0, getWidth() - (int) morphInset, getHeight());
        background.draw(canvas);
        super.onDraw(canvas);
        if (state == State.PROGRESS && !morphingInProgress) {
            drawProgress(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        // Keeps the arc two stroke widths inside the circle: at density 2 and height 96 the stroke
        // is 6, the inset 12 and the arc box 72 wide, and on a 300 px button its left edge is 114.
        float inset = progressPaint.getStrokeWidth() * 2;
        float size = getHeight() - 2 * inset;
        float left = (getWidth() - size) / 2f;
        progressRect.set(left, inset, left + size, inset + size);
        progressPaint.setColor(indicatorColor);
        if (indeterminateProgressMode) {
            startSpin();
            // A fixed 90 degree arc whose start angle follows the spinner.
            canvas.drawArc(progressRect, spinAngle, 90, false, progressPaint);
        } else {
            // Starts at the top (-90 degrees) and sweeps clockwise in proportion: progress 25
            // draws a quarter circle of 90 degrees.
            canvas.drawArc(progressRect, -90, 360f * progress / MAX_PROGRESS, false, progressPaint);
        }
    }

    private void startSpin() {
        if (spinAnimator != null) {
            return;
        }
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(SPIN_DURATION);
        spinAnimator.setInterpolator(new LinearInterpolator());
        // One full turn per second at constant speed, repeated until stopSpin cancels it.
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.addUpdateListener(animation -> {
            spinAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinAnimator.start();
    }

    private void stopSpin() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so that it does not keep running for a detached view.
        stopSpin();
        super.onDetachedFromWindow();
    }

    /**
     * A progress set before the first layout is shown once the size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change from zero replays the progress; later resizes do not.
        if (oldw == 0 && w > 0) {
            setProgress(progress);
        }
    }
}
