/*
 * Shows a 24-hour TimePicker inside an AlertDialog. configure stores the starting time and
 * setOnTimeSetListener the receiver; both are read only when the dialog is built or confirmed.
 * Confirming builds a TimeOfDay from the picker and passes it on, and cancelling only dismisses.
 */
package io.jalnetix.approve.view.time;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import io.jalnetix.R;

/**
 * <p>
 * 时间选择对话框。
 * Picks an hour and minute of the day, starting from the time given to configure (the current
 * time when none was given); sure hands the picked {@link TimeOfDay} to the listener.
 * </p>
 */
public class TimePickerDialog extends AppCompatDialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimeOfDay timeOfDay);
    }

    private TimeOfDay initialTime;
    private OnTimeSetListener onTimeSetListener;
    /**
     * Kept so that onSure can read the picked hour and minute after the dialog is built.
     */
    private TimePicker timePicker;

    /**
     * The picker is built each time the dialog is created, so configure must run before show to
     * take effect.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        // Without a configured time the picker keeps its own starting time.
        if (initialTime != null) {
            timePicker.setHour(initialTime.getHour());
            timePicker.setMinute(initialTime.getMinute());
        }
        return new AlertDialog.Builder(getActivity())
                .setView(timePicker)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onSure())
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dismiss())
                .create();
    }

    /**
     * The listener is optional; the dialog closes either way.
     */
    private void onSure() {
        if (onTimeSetListener != null) {
            onTimeSetListener.onTimeSet(new TimeOfDay(timePicker.getHour(), timePicker.getMinute()));
        }
        dismiss();
    }

    /**
     * Sets the time shown when the dialog opens; call it before showing. Returns this for chaining.
     */
    public TimePickerDialog configure(TimeOfDay initialTime) {
        this.initialTime = initialTime;
        return this;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.onTimeSetListener = listener;
    }
}
