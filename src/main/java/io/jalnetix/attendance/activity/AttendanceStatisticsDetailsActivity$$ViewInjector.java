/*
 * Binds the list, back layout and swipe-refresh views of the statistics details screen to the
 * activity's fields. inject looks each view up by id in the given source and casts it to the
 * field's type; reset nulls the same three fields.
 */
package io.jalnetix.attendance.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class AttendanceStatisticsDetailsActivity$$ViewInjector<T extends AttendanceStatisticsDetailsActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent; castView then
        // casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.attendanceDetailsRv, "field 'attendanceDetailsRv'");
        target.attendanceDetailsRv = finder.castView(view, R.id.attendanceDetailsRv, "field 'attendanceDetailsRv'");

        view = finder.findRequiredView(source, R.id.attendanceStatisticsDetailsBackLayout, "field 'attendanceStatisticsDetailsBackLayout'");
        target.attendanceStatisticsDetailsBackLayout = finder.castView(view, R.id.attendanceStatisticsDetailsBackLayout, "field 'attendanceStatisticsDetailsBackLayout'");

        view = finder.findRequiredView(source, R.id.attendanceDetailsSRL, "field 'attendanceDetailsSRL'");
        target.attendanceDetailsSRL = finder.castView(view, R.id.attendanceDetailsSRL, "field 'attendanceDetailsSRL'");
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the fields inject assigned, so none of the views stays referenced.
        target.attendanceDetailsRv = null;
        target.attendanceStatisticsDetailsBackLayout = null;
        target.attendanceDetailsSRL = null;
    }
}
