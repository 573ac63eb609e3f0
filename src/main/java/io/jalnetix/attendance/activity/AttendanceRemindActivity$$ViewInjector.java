/*
 * Binds AttendanceRemindActivity's back layout and two switch fields to their views, and routes
 * clicks on both switches to the activity's onViewClicked, which tells them apart by view id.
 * reset clears the three fields. The activity declares these fields package-private, so this class
 * has to stay in the same package to assign them.
 */
package io.jalnetix.attendance.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class AttendanceRemindActivity$$ViewInjector<T extends AttendanceRemindActivity> implements ButterKnife.Injector<T> {
    @Override // butterknife.ButterKnife.Injector
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.attendanceRemindBackLayout = finder.castView((View) finder.findRequiredView(source, R.id.attendanceRemindBackLayout, "field 'attendanceRemindBackLayout'"), R.id.attendanceRemindBackLayout, "field 'attendanceRemindBackLayout'");
        View onDutyView = (View) finder.findRequiredView(source, R.id.attendanceRemindOnDutySb, "field 'attendanceRemindOnDutySb' and method 'onViewClicked'");
        target.attendanceRemindOnDutySb = finder.castView(onDutyView, R.id.attendanceRemindOnDutySb, "field 'attendanceRemindOnDutySb'");
        // DebouncingOnClickListener lets rapid repeated taps reach doClick only once; target is
        // final so the anonymous listener can capture it.
        onDutyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View offDutyView = (View) finder.findRequiredView(source, R.id.attendanceRemindOffDutySb, "field 'attendanceRemindOffDutySb' and method 'onViewClicked'");
        target.attendanceRemindOffDutySb = finder.castView(offDutyView, R.id.attendanceRemindOffDutySb, "field 'attendanceRemindOffDutySb'");
        offDutyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override // butterknife.ButterKnife.Injector
    public void reset(T target) {
        target.attendanceRemindBackLayout = null;
        target.attendanceRemindOnDutySb = null;
        target.attendanceRemindOffDutySb = null;
    }
}
