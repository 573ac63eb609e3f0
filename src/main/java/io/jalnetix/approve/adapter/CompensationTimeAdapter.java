/*
 * Edits the day and hour count of compensation rows; each ApplyCompensationTime is changed in
 * place and then passed to modifyData. onCreateViewHolder labels each row with itemHint and routes
 * the middle click to pickDay and the right click to pickHours, both of which look the row up at
 * click time. The hour choices come from ApplyTypeMapper, using the workday/holiday list and the
 * attendance group the screen sets. These fields are read at each pick, so setting them later
 * changes the next dialog. Deletion reports the position read from the icon's tag, not from the
 * holder.
 */
package io.jalnetix.approve.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import io.jalnetix.approve.util.ApplyTypeMapper;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.approve.view.date.DatePickerDialog;
import io.jalnetix.approve.view.date.DatePickerMode;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.databinding.AbstractApplyReplenishTimeBinding;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;
import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The compensation (补班) rows of a personal leave: the day the leave is made up and its hours.
 * A row's picker is titled with the hint; its middle opens the date picker for the day, its right
 * side the list of hours that day allows (by the holidays and the attendance group); the delete
 * icon asks the listener to remove the row.
 */
public class CompensationTimeAdapter extends BindingRecyclerViewAdapter<ApplyCompensationTime> {

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Used both as each row's left label and as the title of the hours dialog.
     */
    private final String itemHint;
    /**
     * Shared with the screen. setDay overwrites it fully before reading it, so no earlier state
     * carries into a picked day.
     */
    private Calendar calendar = Calendar.getInstance();
    private List<WorkdayAndHoliday> workdayAndHolidays;
    private GroupOfAttendance groupOfAttendance;
    private OnItemDeleteListener onItemDeleteListener;

    public CompensationTimeAdapter(ItemDataBinder<ApplyCompensationTime> itemDataBinder, String itemHint) {
        super(itemDataBinder);
        this.itemHint = itemHint;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setWorkdayAndHolidays(List<WorkdayAndHoliday> workdayAndHolidays) {
        this.workdayAndHolidays = workdayAndHolidays;
    }

    public void setGroupOfAttendance(GroupOfAttendance groupOfAttendance) {
        this.groupOfAttendance = groupOfAttendance;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // A holder whose binding is not a compensation row gets no label or listeners.
        if (!(holder.binding instanceof AbstractApplyReplenishTimeBinding)) {
            return holder;
        }
        AbstractApplyReplenishTimeBinding binding = (AbstractApplyReplenishTimeBinding) holder.binding;
        binding.timeView.setLeftTv(itemHint);
        // Attached once per holder; they read the holder's position when they fire.
        binding.timeView.setOnClickRightTv(new ApproveSelectedTimeItemView.OnClickRightTvListener() {
            @Override
            public void onClickDate() {
                pickDay(getRealPosition(holder.getAdapterPosition()));
            }

            @Override
            public void onClickDuration() {
                pickHours(getRealPosition(holder.getAdapterPosition()));
            }
        });
        // The binding keeps the row's position in the icon's tag.
        binding.deleteView.setOnClickListener(v -> onDeleteClicked((Integer) v.getTag()));
        return holder;
    }

    private void onDeleteClicked(Integer position) {
        // A click with a null tag or with no listener set is ignored.
        if (position == null || onItemDeleteListener == null) {
            return;
        }
        onItemDeleteListener.onItemDelete(position);
    }

    private void pickDay(int position) {
        // A negative position opens no dialog.
        if (position < 0) {
            return;
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog().configure(year + 1, year - 1, DatePickerMode.MODE_ALL);
        datePickerDialog.setOnDateSetListener((y, month, day) -> setDay(position, y, month, day));
        datePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), DatePickerDialog.class.getName());
    }

    /**
     * month is 1-based, as the date picker gives it. The row keeps the day's start.
     */
    private void setDay(int position, int year, int month, int day) {
        // Resetting to now first clears any leftover state. The six-argument set then puts the
        // time at 00:00:00. Millis are cleared separately because that set leaves them as they
        // were. For example, picker month 5 becomes Calendar month 4, which is May.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The same item object is changed and then given back to modifyData.
        ApplyCompensationTime item = getRealItem(position);
        item.setDay(calendar.getTimeInMillis());
        modifyData(position, item);
    }

    /**
     * The hours are offered for the row's day (today until a day is chosen).
     */
    private void pickHours(int position) {
        if (position < 0) {
            return;
        }
        ApplyCompensationTime item = getRealItem(position);
        // A day of 0 means none has been chosen yet, so the options offered are for today.
        long day = item.getDay() > 0 ? item.getDay() : System.currentTimeMillis();
        List<Double> options = ApplyTypeMapper.getCompensationHourOptions(workdayAndHolidays, groupOfAttendance, day);
        // texts follows options index by index, which is what lets a chosen text be mapped back.
        List<String> texts = new ArrayList<>();
        for (Double hours : options) {
            texts.add(ApplyTypeMapper.formatHours(context, hours));
        }
        ApproveDurationTimePickerDialog hoursDialog = new ApproveDurationTimePickerDialog()
                .init(context, itemHint, texts, text -> setHours(position, options.get(texts.indexOf(text))));
        hoursDialog.show(((FragmentActivity) context).getSupportFragmentManager(), ApproveDurationTimePickerDialog.class.getName());
    }

    private void setHours(int position, double hours) {
        ApplyCompensationTime item = getRealItem(position);
        // Only the hours change. Choosing a new day afterwards does not redo the hours.
        item.setCompensationHour(hours);
        modifyData(position, item);
    }
}
