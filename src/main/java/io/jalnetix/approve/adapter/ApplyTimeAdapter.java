/*
 * Edits the start and end times of leave rows in place through pickers. onCreateViewHolder wires
 * each holder once to two TimeClickListener instances and a delete handler. A click finds the
 * holder's current data position and opens a dialog. The dialog's callback goes through setDay or
 * setTimeOfDay: both reset the shared calendar with startFrom, change only their own fields and
 * hand the millis to replaceTime. replaceTime builds a new ApplyTime that keeps the other end,
 * stores it with modifyData and then fires onDurationChanged. Every write relies on startFrom
 * having just reset the calendar, because the same instance is reused across picks.
 */
package io.jalnetix.approve.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.approve.view.date.DatePickerDialog;
import io.jalnetix.approve.view.date.DatePickerMode;
import io.jalnetix.approve.view.time.TimeOfDay;
import io.jalnetix.approve.view.time.TimePickerDialog;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.databinding.AbstractApplyLeaveTimeBinding;
import io.jalnetix.sdk.api.data.approve.ApplyTime;

import java.util.Calendar;

/**
 * The leave-time rows of a leave application. Each row has a start and an end picker: its middle
 * opens the date picker for the day, its right side the time picker for the time of day. A chosen
 * day or time replaces the row's ApplyTime (which cannot change) and tells the listener the
 * duration changed; the delete icon asks the listener to remove the row.
 */
public class ApplyTimeAdapter extends BindingRecyclerViewAdapter<ApplyTime> {

    /**
     * Callbacks to the screen that owns the rows. The field holding it may stay null, and every
     * call through it is guarded.
     */
    public interface OnApplyTimeChangeListener {
        void removeLeaveItem(int position);

        void onDurationChanged();
    }

    /**
     * Shared with the screen; each pick sets it to the row's time (or now) and reads the new time
     * back from it.
     */
    private Calendar calendar = Calendar.getInstance();
    private OnApplyTimeChangeListener onApplyTimeChangeListener;

    public ApplyTimeAdapter(ItemDataBinder<ApplyTime> itemDataBinder) {
        super(itemDataBinder);
    }

    /**
     * Every pick reads and writes this one instance, so a calendar set here also decides the time
     * zone the picked fields are turned into millis with.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setOnApplyTimeChangeListener(OnApplyTimeChangeListener listener) {
        this.onApplyTimeChangeListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // A holder whose binding is not a leave-time row gets no listeners and is returned as
        // built.
        if (!(holder.binding instanceof AbstractApplyLeaveTimeBinding)) {
            return holder;
        }
        AbstractApplyLeaveTimeBinding binding = (AbstractApplyLeaveTimeBinding) holder.binding;
        // Attached once per holder; they read the holder's position when they fire, as the holder
        // is rebound to other rows.
        binding.startTimeView.setOnClickRightTv(new TimeClickListener(holder, true));
        binding.endTimeView.setOnClickRightTv(new TimeClickListener(holder, false));
        binding.deleteView.setOnClickListener(v -> onDeleteClicked(holder));
        return holder;
    }

    private void onDeleteClicked(ViewHolder holder) {
        // getRealPosition maps the adapter position to an index in the data. A negative result,
        // such as from a holder that is no longer bound, makes the click do nothing.
        int position = getRealPosition(holder.getAdapterPosition());
        if (position < 0 || onApplyTimeChangeListener == null) {
            return;
        }
        onApplyTimeChangeListener.removeLeaveItem(position);
    }

    private class TimeClickListener implements ApproveSelectedTimeItemView.OnClickRightTvListener {
        private final ViewHolder holder;
        private final boolean isStart;

        TimeClickListener(ViewHolder holder, boolean isStart) {
            this.holder = holder;
            this.isStart = isStart;
        }

        @Override
        public void onClickDate() {
            // The index is read once, when the dialog opens, and the callback keeps it; it is not
            // looked up again when the date is set.
            int position = getRealPosition(holder.getAdapterPosition());
            if (position < 0) {
                return;
            }
            // The picker's bounds are one year either side of the current year: for year Y it gets
            // Y+1 and Y-1.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            DatePickerDialog datePickerDialog = new DatePickerDialog().configure(year + 1, year - 1, DatePickerMode.MODE_ALL);
            datePickerDialog.setOnDateSetListener((y, month, day) -> setDay(position, isStart, y, month, day));
            datePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), DatePickerDialog.class.getName());
        }

        @Override
        public void onClickDuration() {
            int position = getRealPosition(holder.getAdapterPosition());
            if (position < 0) {
                return;
            }
            // Puts the calendar at this end's current time, or now if none is set yet, so the time
            // picker opens at that hour and minute.
            startFrom(timeOf(getRealItem(position), isStart));
            TimePickerDialog timePickerDialog = new TimePickerDialog()
                    .configure(new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            timePickerDialog.setOnTimeSetListener(timeOfDay -> setTimeOfDay(position, isStart, timeOfDay));
            timePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), TimePickerDialog.class.getName());
        }
    }

    /**
     * month is 1-based, as the date picker gives it. The time of day stays as it was (now's for a
     * time not chosen yet).
     */
    private void setDay(int position, boolean isStart, int year, int month, int day) {
        // Resetting first discards whatever the last pick left in the shared calendar. Only year,
        // month and day are overwritten next, so a start of 09:30 moved to another day stays
        // 09:30.
        startFrom(timeOf(getRealItem(position), isStart));
        // Calendar months are 0-based, so picker month 3 becomes 2.
        calendar.set(year, month - 1, day);
        replaceTime(position, isStart, calendar.getTimeInMillis());
    }

    private void setTimeOfDay(int position, boolean isStart, TimeOfDay timeOfDay) {
        // The same reset, then only hour and minute change. Seconds and millis stay 0 from
        // startFrom, and the row's day is kept.
        startFrom(timeOf(getRealItem(position), isStart));
        calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.getHour());
        calendar.set(Calendar.MINUTE, timeOfDay.getMinute());
        replaceTime(position, isStart, calendar.getTimeInMillis());
    }

    private static long timeOf(ApplyTime applyTime, boolean isStart) {
        return isStart ? applyTime.getStartTime() : applyTime.getEndTime();
    }

    /**
     * The calendar at the given time, or now for a time not chosen (0), to the minute.
     */
    private void startFrom(long time) {
        // Any value of 0 or below counts as not chosen.
        calendar.setTimeInMillis(time > 0 ? time : System.currentTimeMillis());
        // Zeroing seconds and millis keeps stored times on whole minutes, so a first pick taken
        // from now does not carry the current seconds.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private void replaceTime(int position, boolean isStart, long time) {
        ApplyTime old = getRealItem(position);
        // The row is replaced with a new ApplyTime, and the untouched end is copied from the old
        // one. Nothing here checks that the start comes before the end.
        ApplyTime applyTime = isStart ? new ApplyTime(time, old.getEndTime()) : new ApplyTime(old.getStartTime(), time);
        modifyData(position, applyTime);
        if (onApplyTimeChangeListener != null) {
            // Fired after modifyData, so the listener already sees the new row when it reacts.
            onApplyTimeChangeListener.onDurationChanged();
        }
    }
}
