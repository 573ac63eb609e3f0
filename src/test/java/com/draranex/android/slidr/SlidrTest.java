/*
 * Drives Slidr's panel with synthetic touches under Robolectric and checks whether a left-edge
 * swipe finishes the activity. setUp attaches Slidr and takes the panel from the decor view.
 * swipeTo then feeds a down event, ten moves and an up event while advancing the main looper
 * clock, and steps the settle animation by hand.
 */
package com.draranex.android.slidr;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draranex.android.slidr.widget.SliderPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidrTest {

    private Activity activity;
    private SliderPanel panel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        Slidr.attach(activity);
        // The test takes the decor view's first child as the panel Slidr.attach added.
        panel = (SliderPanel) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Drags from the left edge to fraction of the width in slow steps, releases, and lets the
     * panel settle.
     */
    private void swipeTo(float fraction) {
        int y = panel.getHeight() / 2;
        float endX = panel.getWidth() * fraction;
        long down = SystemClock.uptimeMillis();
        // The drag starts at x = 1, right at the left edge, halfway down the panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Move i lands at 1 + endX·i/10. With fraction 0.6 on a 1000-px panel, the moves reach
            // 61, 121 and so on up to 601.
            panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 1 + endX * i / 10, y, 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1 + endX, y, 0));
        // Runs 100 frames of 16 ms, about 1.6 s, calling computeScroll after each so the release
        // animation advances without any drawing.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
    }

    @Test
    public void swipePastTheThresholdFinishesTheScreen() {
        swipeTo(0.6f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeShortOfTheThresholdSlidesBack() {
        swipeTo(0.15f);
        assertFalse(activity.isFinishing());
    }
}
