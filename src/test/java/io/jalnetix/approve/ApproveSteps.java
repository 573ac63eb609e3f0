/*
 * Searches view trees by what they show and waits for fragment dialogs, for the approval tests.
 * rowShowing and shown wait through AppSteps.waitFor and then look again, so they return what is
 * there once the condition holds. shows and find walk a tree depth-first and return at the first
 * match. tomorrowAt supplies the leave times those tests file.
 */
package io.jalnetix.approve;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;

import java.util.Calendar;

/**
 * Steps the approval tests share: finding what a list or a screen shows, and waiting for a dialog.
 */
public final class ApproveSteps {

    private ApproveSteps() {
    }

    /**
     * Tomorrow at the given hour, in milliseconds.
     */
    public static long tomorrowAt(int hour) {
        // The time is in the default time zone. Called on the 10th at 15:42, tomorrowAt(9) gives
        // the 11th at 09:00:00.000, and adding one day to the last day of a month rolls into the
        // next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * The row of the list that shows the text somewhere, once it does.
     */
    public static View rowShowing(RecyclerView list, String text) {
        // The row is found a second time after the wait, so the row returned is the one the list
        // holds after the wait.
        AppSteps.waitFor("a row showing " + text, () -> findRow(list, text) != null);
        return findRow(list, text);
    }

    /**
     * Only attached children are searched, so rows outside the laid-out area do not count.
     */
    private static View findRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Whether a shown TextView within the view shows the text.
     */
    public static boolean shows(View view, String text) {
        // Visibility is checked on each view on the way down, so an invisible or gone parent hides
        // all its children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole shown text must equal the given text; a partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the view itself if it is of the type, otherwise the first match in depth-first
     * order, or null if there is none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The dialog the screen shows under the tag, once it is up.
     */
    public static <T extends DialogFragment> T shown(FragmentActivity screen, Class<T> type, String tag) {
        // The dialog must be resumed, not just found by its tag, so its view exists by the time
        // the caller reads it.
        AppSteps.waitFor(type.getSimpleName(), () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        return type.cast(screen.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
