/*
 * Checks CircularProgressButton's state changes under Robolectric by setting progress values and
 * advancing the main looper so each morph animation finishes. setUp gives the button indeterminate
 * mode, an idle text and an exact 400 × 100 layout. finishMorph advances 500 ms of looper time.
 */
package com.draranex.common.view.circularprogressbutton;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircularProgressButtonTest {

    private CircularProgressButton button;

    @Before
    public void setUp() {
        button = new CircularProgressButton(RuntimeEnvironment.getApplication());
        button.setIndeterminateProgressMode(true);
        button.setIdleText("Send");
        button.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
        button.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Measure and layout give the morph real sizes to animate between.
        button.layout(0, 0, 400, 100);
    }

    private void finishMorph() {
        // Each morph is taken to end within 500 ms of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void progressSetDuringMorphIsAppliedWhenTheMorphEnds() {
        button.setProgress(50);
        // Still morphing to the circle: the StateManager saved 50, this value only waits.
        button.setProgress(100);
        // No state change is visible yet: the button still reports IDLE while the morph runs.
        assertEquals(CircularProgressButton.State.IDLE, button.state);

        // When the circle is done the StateManager sees 100 instead of the saved 50 and goes on to
        // complete; without it the button would stay spinning.
        finishMorph();
        // A second advance lets the morph to the complete state finish as well.
        finishMorph();
        assertEquals(CircularProgressButton.State.COMPLETE, button.state);
    }

    @Test
    public void errorFromProgressAndBackToIdleWithItsText() {
        button.setProgress(50);
        finishMorph();
        // A progress of -1 moves the button to ERROR.
        button.setProgress(-1);
        finishMorph();
        assertEquals(CircularProgressButton.State.ERROR, button.state);

        // A progress of 0 returns the button to IDLE, and the idle text set in setUp comes back.
        button.setProgress(0);
        finishMorph();
        assertEquals(CircularProgressButton.State.IDLE, button.state);
        assertEquals("Send", button.getText().toString());
    }
}
