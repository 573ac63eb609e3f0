/*
 * Binds the views of the attendance statistics screen to the activity's fields and routes their
 * clicks to the activity's onClick. inject must run after the layout exists, because each view is
 * looked up by id in the given source; reset nulls the same fields afterwards, so the views are no
 * longer referenced once they go away.
 */
package io.jalnetix.attendance.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.view.multilcheckView.HorizonScrollRadioLayout;

public class AttendanceStatisticsActivity$$ViewInjector<T extends AttendanceStatisticsActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming this field and method if the layout lacks
        // the id, so a renamed id shows up at inject time rather than as a later null.
        view = finder.findRequiredView(source, R.id.attendanceStatisticsNavBar, "field 'attendanceStatisticsNavBar' and method 'onClick'");
        target.attendanceStatisticsNavBar = finder.castView(view, R.id.attendanceStatisticsNavBar, "field 'attendanceStatisticsNavBar'");
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, then forwards the view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.attendanceStatisticsVp, "field 'attendanceStatisticsVp' and method 'onClick'");
        target.attendanceStatisticsVp = finder.castView(view, R.id.attendanceStatisticsVp, "field 'attendanceStatisticsVp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Clears both fields that inject set, in the same set inject fills.
        target.attendanceStatisticsNavBar = null;
        target.attendanceStatisticsVp = null;
    }
}
