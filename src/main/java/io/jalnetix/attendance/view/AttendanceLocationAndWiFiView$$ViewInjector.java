/*
 * Binds the location/WiFi header's three child views to the target's fields by resource id, once
 * the target has inflated its layout. It also routes clicks on the refresh icon to the target's
 * onClick. reset clears those fields, and the target's null checks then stop it from touching the
 * views.
 */
package io.jalnetix.attendance.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;

public class AttendanceLocationAndWiFiView$$ViewInjector<T extends io.jalnetix.attendance.view.AttendanceLocationAndWiFiView>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.attendanceMainLocationTv =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainLocationTv, "field 'attendanceMainLocationTv'"), R.id.attendanceMainLocationTv, "field 'attendanceMainLocationTv'");
        View view;
        // The description string names both the field and the click method, so a missing view
        // reports which binding failed.
        view = (View) finder.findRequiredView(source, R.id.attendanceMainRefreshIv, "field 'attendanceMainRefreshIv' and method 'onClick'");
        target.attendanceMainRefreshIv = (ImageView) finder.castView(view, R.id.attendanceMainRefreshIv, "field 'attendanceMainRefreshIv'");
        // The listener is attached to the located view itself. The debouncing base class drops
        // rapid repeat clicks before they reach target.onClick.
        view
                .setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clickedView) {
                        target.onClick();
                    }
                });
        target.attendanceMainRefreshCPV = (CircularProgressView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainRefreshCPV, "field 'attendanceMainRefreshCPV'"), R.id.attendanceMainRefreshCPV, "field 'attendanceMainRefreshCPV'");
    }

    @Override
    public void reset(T target) {
        // After reset, changeLocationStateHint and setAttendanceMainRefreshIvGone return early on
        // these nulls.
        target.attendanceMainLocationTv = null;
        target.attendanceMainRefreshIv = null;
        target.attendanceMainRefreshCPV = null;
    }
}
