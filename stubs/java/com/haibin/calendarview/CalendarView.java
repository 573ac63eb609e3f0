// Stand-in for the CalendarView library's com.haibin.calendarview.CalendarView (com.haibin:calendarview, not
// served): a small month grid (Sunday first) that starts on today, moves by month and reports the picked day to
// its OnCalendarSelectListener; a day outside the range set goes to onCalendarOutOfRange and is not picked.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CalendarView extends View {

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int year;
    private int month;
    private int day;
    private int minDate = Integer.MIN_VALUE;
    private int maxDate = Integer.MAX_VALUE;
    private OnCalendarSelectListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        year = curYear;
        month = curMonth;
        day = curDay;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        selectedPaint.setColor(Color.LTGRAY);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = key(minYear, minYearMonth, minYearDay);
        maxDate = key(maxYear, maxYearMonth, maxYearDay);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    /**
     * Moves to the previous month, keeping the day where that month has it.
     */
    public void scrollToPre() {
        if (month == 1) {
            select(year - 1, 12, day, false);
        } else {
            select(year, month - 1, day, false);
        }
    }

    public void scrollToNext() {
        if (month == 12) {
            select(year + 1, 1, day, false);
        } else {
            select(year, month + 1, day, false);
        }
    }

    private void select(int year, int month, int day, boolean isClick) {
        Calendar calendar = new Calendar(year, month, Math.min(day, daysInMonth(year, month)));
        int key = key(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        if (key < minDate || key > maxDate) {
            if (listener != null) {
                listener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        this.year = calendar.getYear();
        this.month = calendar.getMonth();
        this.day = calendar.getDay();
        invalidate();
        if (listener != null) {
            listener.onCalendarSelect(calendar, isClick);
        }
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Grid column (0 Sunday) of the first day of the shown month.
     */
    private int firstColumn() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int first = firstColumn();
        for (int d = 1; d <= daysInMonth(year, month); d++) {
            int cell = first + d - 1;
            float centerX = (cell % COLUMNS + 0.5f) * cellWidth;
            float centerY = (cell / COLUMNS + 0.5f) * cellHeight;
            if (d == day) {
                canvas.drawCircle(centerX, centerY, Math.min(cellWidth, cellHeight) / 2, selectedPaint);
            }
            canvas.drawText(String.valueOf(d), centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    /**
     * A tap on a day of the shown month picks it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        int column = (int) (event.getX() * COLUMNS / getWidth());
        int row = (int) (event.getY() * ROWS / getHeight());
        int picked = row * COLUMNS + column - firstColumn() + 1;
        if (picked >= 1 && picked <= daysInMonth(year, month)) {
            select(year, month, picked, true);
        }
        return true;
    }
}
