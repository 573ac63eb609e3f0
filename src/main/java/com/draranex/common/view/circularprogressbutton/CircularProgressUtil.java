/*
 * Static helpers move a CircularProgressButton between idle, indeterminate, success and error by
 * setting its progress constant. showProgress makes the button unclickable. Only showSuccess and
 * showError make it clickable again. Both can post a callback and always schedule a return to idle
 * 900 ms later. The two-argument overloads delay the callback by that same 900 ms. showBtnEnable
 * recolours the button from color resource ids.
 */
package com.draranex.common.view.circularprogressbutton;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class CircularProgressUtil {

    /**
     * Serves both as the default callback delay and as the fixed wait before the idle reset, so
     * with the two-argument overloads the callback and the reset are posted with the same 900 ms
     * delay.
     */
    private static final long LOGIN_BUTTON_ANIMATION_DURATION = 900L;


    public static void showIdle(CircularProgressButton btn) {
        btn.setIndeterminateProgressMode(true);
        btn.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
    }

    public static void showProgress(CircularProgressButton btn) {
        btn.setClickable(false);
        btn.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
    }

    public static void showSuccess(CircularProgressButton btn) {
        // The callback is null, so only the state change and the delayed reset happen and the 0
        // delay is never used.
        showSuccess(btn, null, 0);
    }

    public static void showSuccess(CircularProgressButton btn, Runnable doOnSuccess) {
        showSuccess(btn, doOnSuccess, LOGIN_BUTTON_ANIMATION_DURATION);
    }

    public static void showSuccess(CircularProgressButton btn, Runnable doOnSuccess, long delay) {

        btn.setClickable(true);
        btn.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
        if (doOnSuccess != null) {
            // postDelayed queues the callback on the view's message queue to run after delay ms.
            // With delay 0 it still runs later, not inside this call.
            btn.postDelayed(doOnSuccess, delay);
        }
        // The reset to idle is posted whether or not a callback was supplied.
        resetBtnInitState(btn);
    }

    public static void showError(CircularProgressButton btn) {
        showError(btn, null, 0);
    }

    public static void showError(CircularProgressButton btn, Runnable doOnError) {
        showError(btn, doOnError, LOGIN_BUTTON_ANIMATION_DURATION);
    }

    public static void showError(CircularProgressButton btn, Runnable doOnError, long delay) {
        btn.setClickable(true);
        btn.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);
        if (doOnError != null) {
            btn.postDelayed(doOnError, delay);
        }
        resetBtnInitState(btn);
    }

    private void showBtnEnable(CircularProgressButton btn, boolean enable) {
        if (enable) {
            btn.setClickable(true);
        } else {
            btn.setClickable(false);
        }
    }

    /**
     * Each argument is a color resource id, not a color value. Each id is resolved through the
     * button's context, so an unknown id makes ContextCompat.getColor throw.
     */
    public static void showBtnEnable(CircularProgressButton btn, int strokeColor, int solidColor, int textColor) {
        Context context = btn.getContext();
        btn.setStrokeColor(ContextCompat.getColor(context, strokeColor));
        btn.setBackgroundColor(ContextCompat.getColor(context, solidColor));
        btn.setTextColor(ContextCompat.getColor(context, textColor));
    }

    /**
     * The reset always fires 900 ms after posting, even if another state was set in between, so
     * that newer state is overwritten by idle.
     */
    private static void resetBtnInitState(CircularProgressButton circularProgressButton) {
        circularProgressButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                circularProgressButton.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            }
        }, LOGIN_BUTTON_ANIMATION_DURATION);
    }
}
