/*
 * Shows a dialog for picking a year, a year and month, or a full date, using three pages: a year
 * list (page 0), a month grid (page 1) and a day calendar (page 2). configure must set the year
 * bounds and the mode before the view is created. onCreateView then seeds the selection from the
 * calendar's current date, builds both adapters from it and lets the mode choose the first page.
 * Year, month and day taps, arrow buttons and calendar selections all go through setYear, setMonth
 * and setDay, which keep the selected fields, header labels and adapter highlights in step. Page
 * changes cross-fade the views and record currentPage, and the confirm button hands the selection
 * to the listener and closes the dialog.
 */
package io.jalnetix.approve.view.date;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.haibin.calendarview.CalendarView;

import io.jalnetix.R;
import io.jalnetix.approve.pickerutil.DatePickerUtils;
import io.jalnetix.approve.picker.MonthPickerAdapter;
import io.jalnetix.approve.picker.YearPickerAdapter;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 日期选择对话框。
 * 此对话框结果可定制化，具体可设置最大年份，最小年份，以及一个{@link DatePickerMode DatePickerMode}
 * </p>
 */

public class DatePickerDialog extends AppCompatDialogFragment implements CalendarView.OnCalendarSelectListener {
    /**
     * Receives the selection when the confirm button is pressed. month is 1-based, and day is
     * whatever selectedDay holds, even in modes that show no day page.
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }

    /**
     * Assigned by the view injector, so these fields stay package-private and are set only between
     * onCreateView and onDestroyView.
     */
    ImageView reduceYearIv;
    TextView dateYearsTv;

    TextView monthTimeTv;

    TextView dateMonthTv;

    RecyclerView yearRecyclerView;

    ImageView addYearIv;

    RecyclerView monthRecyclerView;
    RelativeLayout monthGridView;
    ImageView reduceMonthIv;
    TextView yearTimeTv;

    ImageView addMonthIv;

    CalendarView dayCV;
    RelativeLayout dayCalendarView;

    RelativeLayout datePickerHeaderRl;
    TextView sureBtn;
    TextView cancelBtn;

    /**
     * Only the first tab animation gets the 200 ms start delay; animateTab clears this flag, so
     * later animations start at once.
     */
    private boolean firstShow = true;
    /**
     * Index of the visible page: 0 is the year list, 1 the month grid and 2 the day calendar. It
     * stays -1 until applyMode runs.
     */
    private int currentPage = -1;
    /**
     * There is one shared instance per direction; showView and fadeOutView reset it before each
     * start so it can be replayed.
     */
    private AlphaAnimation fadeOutAnimation;
    private AlphaAnimation fadeInAnimation;

    private MonthPickerAdapter monthAdapter;
    private YearPickerAdapter yearAdapter;

    private OnDateSetListener onDateSetListener;

    private Activity activity;
    private DatePickerMode mode;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * The year bounds come from configure. maxMonth stays 0 unless the mode is year-and-month,
     * where initCalendar sets it, and a value of 0 lifts the month limit in the add-month check.
     */
    private int maxYear;
    private int minYear;
    private int maxMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.date_picker_dialog, container);
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnim);
        activity = getActivity();
        // Order matters here. inject must run before the init calls, because they use the bound
        // views. initCalendar must run before the pickers and the title, because it seeds
        // selectedYear, selectedMonth and selectedDay. applyMode runs last and needs a non-null
        // mode, because switching on a null enum throws.
        ButterKnife.inject(this, rootView);
        initAnimations();
        initCalendar();
        initYearPicker();
        initMonthPicker();
        updateTitle();
        applyMode(mode);
        return rootView;
    }

    /**
     * Both fades last 200 ms, which the delays in switchView and fadeOutView are built around.
     */
    private void initAnimations() {
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(200);
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(200);
    }

    /**
     * Only year-and-month mode limits the calendar: its range ends at maxMonth of maxYear, and
     * maxMonth is the current month read just above.
     */
    private void initCalendar() {
        selectedYear = dayCV.getCurYear();
        selectedMonth = dayCV.getCurMonth();
        selectedDay = dayCV.getCurDay();
        if (mode == DatePickerMode.MODE_YEAR_AND_MONTH) {
            maxMonth = selectedMonth;
            dayCV.setRange(minYear, 0, 1, maxYear, maxMonth, 31);
        }
        monthTimeTv.setText(activity.getString(R.string.date_picker_year_month, selectedYear, selectedMonth));
        dayCV.setOnCalendarSelectListener(this);
    }

    private void updateTitle() {
        dateYearsTv.setText(activity.getString(R.string.date_picker_year, selectedYear));
        // Full mode shows month and day in the second header tab; the other modes show only the
        // month.
        if (mode == DatePickerMode.MODE_ALL) {
            dateMonthTv.setText(activity.getString(R.string.date_picker_day_month, selectedMonth, selectedDay));
        } else {
            dateMonthTv.setText(activity.getString(R.string.date_picker_month, selectedMonth));
        }
    }

    private void initMonthPicker() {
        yearTimeTv.setText(activity.getString(R.string.date_picker_year, selectedYear));
        ItemDataBinder monthAdapterBinder = new ItemDataBinder<Integer>() {
            @Override
            public int getLayoutRes(Integer integer) {
                return monthItemLayout(integer);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binder, Integer item, int position) {
                bindItem(binder, item, position);
            }
            
            public void bindItem(ViewDataBinding binder, Integer item, int position) {
                binder.setVariable(19, item);
            }

            public int monthItemLayout(Integer data) {
                return R.layout.date_month_grid_view_item;
            }
        };

        monthAdapter = new MonthPickerAdapter(monthAdapterBinder);
        monthAdapter.setDatas(buildMonthList());
        monthAdapter.setContext(activity);
        // Grid positions are 0-based month indices, so month 5 highlights position 4.
        monthAdapter.setSelectedPosition(selectedMonth - 1);
        // With three columns, the twelve months lay out as four rows.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        monthRecyclerView.setLayoutManager(manager);
        monthRecyclerView.setAdapter(monthAdapter);
        monthAdapter.setOnItemClickHandler((item) -> {
            onMonthItemClicked(item);
        });
    }

    /**
     * item is the 0-based position of the tapped cell, so tapping position 4 selects month 5.
     * setYear is called again to refresh the year labels and the next arrow. Only full mode moves
     * on to the day page; the other modes stay on the month grid.
     */
    private void onMonthItemClicked(Integer item) {
        setYear(selectedYear);
        monthAdapter.setSelectedPosition(item);
        setMonth(item + 1);
        dayCV.scrollToCalendar(selectedYear, selectedMonth, selectedDay);
        if (mode == DatePickerMode.MODE_ALL) {
            switchView(dayCalendarView, monthGridView);
            animateTab(5);
            currentPage = 2;
        }
    }

    /**
     * Years run from maxYear down to minYear, newest first. If minYear is above maxYear, the list
     * is empty.
     */
    private void initYearPicker() {
        List<Integer> yearList = new ArrayList<>();
        for (int i = maxYear; i >= minYear; i--) {
            yearList.add(i);
        }

        ItemDataBinder yearAdapterBinder = new ItemDataBinder<Integer>() {
            @Override
            public int getLayoutRes(Integer integer) {
                return yearItemLayout(integer);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binder, Integer item, int position) {
                bindItem(binder, item, position);
            }

            public void bindItem(ViewDataBinding binder, Integer item, int position) {
                binder.setVariable(28, item);
            }

            public int yearItemLayout(Integer data) {
                return R.layout.date_year_picker_view_item;
            }
        };

        yearAdapter = new YearPickerAdapter(yearAdapterBinder);
        yearAdapter.setDatas(yearList);
        yearAdapter.setContext(activity);
        // The highlight depends on selectedYear having already been seeded by initCalendar.
        yearAdapter.setSelectedYear(selectedYear);
        LinearLayoutManager manager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        yearRecyclerView.setLayoutManager(manager);
        yearRecyclerView.setAdapter(yearAdapter);
        yearAdapter.setOnItemClickHandler((item) -> {
            onYearItemClicked(item);
        });
    }

    /**
     * In year-only mode a tap only updates the selection; the other modes switch to the month grid
     * and refresh its year-month label.
     */
    private void onYearItemClicked(Integer item) {
        setYear(item);
        if (mode != DatePickerMode.MODE_ONLY_YEAR) {
            switchView(monthGridView, yearRecyclerView);
            animateTab(5);
            currentPage = 1;
            monthTimeTv.setText(activity.getString(R.string.date_picker_year_month, selectedYear, selectedMonth));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the base class has torn down the view.
        ButterKnife.reset(this);
    }

    /**
     * One click handler for every view the injector wires up. The arrow buttons change the
     * calendar month or the year without changing page, the tabs change page, and confirm reports
     * the selection.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reduceMonthIv:
                dayCV.scrollToPre();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.addYearIv:
                // At maxYear the year cannot increase, so a toast explains this and the handler
                // returns without changes.
                if (selectedYear >= maxYear) {
                    CustomToast.makeText(activity,
                            getString(R.string.attendance_statistics_can_not_add_year), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                selectedYear++;
                setYear(selectedYear);
                yearTimeTv.setText(activity.getString(R.string.date_picker_year, selectedYear));
                break;
            case R.id.addMonthIv:
                // Moving forward is allowed when the year is below maxYear, when maxMonth is 0 (no
                // month cap), or when the month is below maxMonth. For example, with maxMonth 6,
                // selectedYear equal to maxYear and selectedMonth 6, all three checks fail and the
                // toast shows.
                if ((selectedYear < maxYear) || (maxMonth == 0) || (selectedMonth < maxMonth)) {
                    dayCV.scrollToNext();
                } else {
                    CustomToast.makeText(activity,
                            getString(R.string.attendance_statistics_can_not_add_month), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                break;
            case R.id.reduceYearIv:
                // Decreasing the year stops silently at minYear.
                if (selectedYear <= minYear) {
                    return;
                }
                selectedYear--;
                setYear(selectedYear);
                yearTimeTv.setText(activity.getString(R.string.date_picker_year, selectedYear));
                break;
            // Both year labels open the year list, and animateTab(4) also scrolls the list to the
            // selected year.
            case R.id.dateYearsTv:
            case R.id.yearTimeTv:
                animateTab(4);
                changePage(currentPage, 0);
                currentPage = 0;
                break;
            case R.id.dateMonthTv:
                animateTab(5);
                // Year-and-month mode has no day page, so the month tab leads to the grid; the
                // other modes lead to the calendar.
                if (mode == DatePickerMode.MODE_YEAR_AND_MONTH) {
                    changePage(currentPage, 1);
                    currentPage = 1;
                    dayCV.scrollToCalendar(selectedYear, selectedMonth, selectedDay);
                    monthTimeTv.setText(activity.getString(R.string.date_picker_year, selectedYear));
                    return;
                }
                changePage(currentPage, 2);
                currentPage = 2;
                dayCV.scrollToCalendar(selectedYear, selectedMonth, selectedDay);
                monthTimeTv.setText(activity.getString(R.string.date_picker_year_month, selectedYear, selectedMonth));
                break;
            case R.id.monthTimeTv:
                animateTab(5);
                changePage(currentPage, 1);
                currentPage = 1;
                break;
            // The listener is optional, and the dialog closes either way.
            case R.id.sureBtn:
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(selectedYear, selectedMonth, selectedDay);
                }
                dismiss();
                break;
        }
    }

    /**
     * calendarMode 4 highlights the year tab and 5 highlights the month tab; any other value does
     * nothing. The selected flags on the two header labels are always set opposite to each other.
     */
    private void animateTab(int calendarMode) {
        if (calendarMode == 4) {
            ObjectAnimator animator = DatePickerUtils.createScaleBounceAnimator(dateYearsTv, 0.85f, 1.1f);
            if (firstShow) {
                animator.setStartDelay(200);
                firstShow = false;
            }
            dateYearsTv.setSelected(true);
            dateMonthTv.setSelected(false);
            animator.start();
            // A result of -1 means the selected year is not in the list, so nothing is scrolled.
            int position = yearAdapter.findPositionOf(selectedYear);
            if (position == -1) {
                return;
            }
            yearRecyclerView.smoothScrollToPosition(position);
        } else if (calendarMode == 5) {
            ObjectAnimator animator = DatePickerUtils.createScaleBounceAnimator(dateMonthTv, 0.9f, 1.05f);
            if (firstShow) {
                animator.setStartDelay(200);
                firstShow = false;
            }
            dateMonthTv.setSelected(true);
            dateYearsTv.setSelected(false);
            animator.start();
        }
    }

    /**
     * Fades gonneView out and hides it at 200 ms, then shows visibleView at 250 ms, so the two
     * animations never overlap.
     */
    private void switchView(View visibleView, View gonneView) {
        fadeOutView(gonneView);
        visibleView.postDelayed(() -> {
            showView(visibleView);
        }, 200 + 50);
    }


    private void showView(View view) {
        fadeInAnimation.reset();
        view.startAnimation(fadeInAnimation);
        // VISIBLE is set right after the fade-in starts, so the view shows up as it animates in
        // from transparent.
        view.setVisibility(View.VISIBLE);
    }

    private void fadeOutView(View view) {
        // Null views are skipped without any animation.
        if (view == null) {
            return;
        }
        fadeOutAnimation.reset();
        view.startAnimation(fadeOutAnimation);
        // GONE is set only after the 200 ms fade, so the view does not disappear before its
        // animation ends.
        view.postDelayed(() -> {
            hideView(view);
        }, 200);
    }

    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Returns positions 0 through 11, one per month; each month number is its position plus one.
     */
    private List<Integer> buildMonthList() {
        List<Integer> monthList = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            monthList.add(i);
        }
        return monthList;
    }

    /**
     * The single place that changes the year: it also dims the next arrow at maxYear, moves the
     * list highlight and rewrites both year labels.
     */
    private void setYear(int year) {
        this.selectedYear = year;
        if (this.selectedYear == maxYear) {
            addYearIv.setImageResource(R.drawable.common_icon_next_d);
        } else {
            addYearIv.setImageResource(R.drawable.common_icon_next);
        }
        yearAdapter.setSelectedYear(selectedYear);
        dateYearsTv.setText(activity.getString(R.string.date_picker_year, selectedYear));
        yearTimeTv.setText(activity.getString(R.string.date_picker_year, selectedYear));
    }

    /**
     * month is 1-based. In full mode only the day-month tab text changes. Otherwise the next-month
     * arrow dims when the selection is at maxYear and maxMonth.
     */
    private void setMonth(int month) {
        this.selectedMonth = month;
        if (mode == DatePickerMode.MODE_ALL) {
            dateMonthTv.setText(activity.getString(R.string.date_picker_day_month, selectedMonth, selectedDay));
        } else {
            if ((selectedYear == maxYear) && (selectedMonth == maxMonth)) {
                addMonthIv.setImageResource(R.drawable.common_icon_next_d);
            } else {
                addMonthIv.setImageResource(R.drawable.common_icon_next);
            }
            dateMonthTv.setText(activity.getString(R.string.date_picker_month, selectedMonth));
        }
        monthTimeTv.setText(activity.getString(R.string.date_picker_year_month, selectedYear, selectedMonth));
    }

    /**
     * Always writes the day-month text; in onCalendarSelect, setMonth runs right after and sets
     * the tab's final text for the current mode.
     */
    private void setDay(int day) {
        this.selectedDay = day;
        dateMonthTv.setText(activity.getString(R.string.date_picker_day_month, selectedMonth, selectedDay));
    }

    /**
     * from is currentPage. If from equals to, or from is any other value such as -1, nothing
     * happens. For each from, only one target value is tested, and any other to picks the
     * remaining page.
     */
    private void changePage(int from, int to) {
        if (from == to) {
            return;
        }
        if (from == 0) {
            if (to == 1) {
                switchView(monthGridView, yearRecyclerView);
            } else {
                switchView(dayCalendarView, yearRecyclerView);
            }
            return;
        }
        if (from == 1) {
            if (to == 0) {
                switchView(yearRecyclerView, monthGridView);
            } else {
                switchView(dayCalendarView, monthGridView);
            }
            return;
        }
        if (from == 2) {
            if (to == 0) {
                switchView(yearRecyclerView, dayCalendarView);
            } else {
                switchView(monthGridView, dayCalendarView);
            }
            return;
        }
    }

    /**
     * Out-of-range taps are ignored, leaving the selection unchanged.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    /**
     * Copies the tapped date into the fields in day, month, year order. The grid highlight uses
     * month minus 1 because grid positions are 0-based.
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        selectedDay = calendar.getDay();
        setDay(selectedDay);
        selectedMonth = calendar.getMonth();
        setMonth(selectedMonth);
        monthAdapter.setSelectedPosition(selectedMonth - 1);
        selectedYear = calendar.getYear();
        setYear(selectedYear);
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads the bounds and
     * applyMode needs mode. Returns this so calls can be chained.
     */
    public DatePickerDialog configure(int maxYear, int minYear, DatePickerMode mode) {
        this.maxYear = maxYear;
        this.minYear = minYear;
        this.mode = mode;
        return this;
    }

    /**
     * Sets the starting page, its tab highlight and currentPage. Only year-only mode hides the
     * header, leaving just the year list.
     */
    private void applyMode(DatePickerMode mode) {
        switch (mode) {
            case MODE_ONLY_YEAR:
                datePickerHeaderRl.setVisibility(View.GONE);
                monthGridView.setVisibility(View.GONE);
                dayCalendarView.setVisibility(View.GONE);
                yearRecyclerView.setVisibility(View.VISIBLE);
                animateTab(4);
                currentPage = 0;
                break;

            case MODE_YEAR_AND_MONTH:
                yearRecyclerView.setVisibility(View.GONE);
                dayCalendarView.setVisibility(View.GONE);
                monthGridView.setVisibility(View.VISIBLE);
                animateTab(5);
                currentPage = 1;
                break;

            case MODE_ALL:
            default:
                yearRecyclerView.setVisibility(View.GONE);
                monthGridView.setVisibility(View.GONE);
                dayCalendarView.setVisibility(View.VISIBLE);
                animateTab(5);
                currentPage = 2;
                // Full mode opens on the calendar, so its year-month label is refreshed here.
                monthTimeTv.setText(activity.getString(R.string.date_picker_year_month, selectedYear, selectedMonth));
                break;
        }
    }

    /**
     * May be left unset; the confirm button then just closes the dialog.
     */
    public void setOnDateSetListener(OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }
}
