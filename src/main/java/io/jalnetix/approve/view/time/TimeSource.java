/*
 * Contract for a Parcelable object that answers per-unit checks and adjustments on TimeOfDay
 * values; it has no code of its own.
 */
package io.jalnetix.approve.view.time;

import android.os.Parcelable;

public interface TimeSource extends Parcelable {
    TimeOfDay clampTo(TimeOfDay timeOfDay, TimeOfDay.TimeUnit2 firstUnit, TimeOfDay.TimeUnit2 secondUnit);

    boolean isAllowed(TimeOfDay timeOfDay, int value, TimeOfDay.TimeUnit2 timeUnit2);

    boolean isEditable();

    boolean isValid();
}
