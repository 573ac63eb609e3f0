/*
 * Binds the year statistics fragment's views and click handlers from its inflated layout. inject
 * looks up each view by resource id through the Finder and casts it to the field's type before
 * storing it on the target. For each clickable view it attaches a debouncing listener that
 * forwards to the target's single onClick. reset nulls the same fields, so inject must run on a
 * built layout before any field is read, and reset undoes it at teardown.
 */
package io.jalnetix.attendance.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

/**
 * The bound T extends the fragment, so the injector also serves subclasses that keep these fields
 * and onClick.
 */
public class AttendanceYearStatisticsFragment$$ViewInjector<T extends AttendanceYearStatisticsFragment> implements ButterKnife.Injector<T> {
    /**
     * Runs once per inflated layout; source is the root view that the Finder searches for each id.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is absent; the description string names the field so
        // that failure says which binding broke.
        target.attendanceYearStatisticsMineAv = (AvatarView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceYearStatisticsMineAv, "field 'attendanceYearStatisticsMineAv'"), R.id.attendanceYearStatisticsMineAv, "field 'attendanceYearStatisticsMineAv'");
        // One lookup serves both the field and the click binding; the local view variable is
        // reused for each later id.
        View view = (View) finder.findRequiredView(source, R.id.attendanceYearStatisticsSelectedIv, "field 'attendanceYearStatisticsSelectedIv' and method 'onClick'");
        target.attendanceYearStatisticsSelectedIv = (ImageView) finder.castView(view, R.id.attendanceYearStatisticsSelectedIv, "field 'attendanceYearStatisticsSelectedIv'");
        // ButterKnife's debouncing listener collapses rapid repeated taps into one doClick, so a
        // double tap cannot open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards to the same target.onClick, which tells the views apart
                // by v.getId().
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.attendanceYearStatisticsYearTv, "field 'attendanceYearStatisticsYearTv' and method 'onClick'");
        target.attendanceYearStatisticsYearTv = (TextView) finder.castView(view, R.id.attendanceYearStatisticsYearTv, "field 'attendanceYearStatisticsYearTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.attendanceYearStatisticsAskLeaveCiv, "field 'attendanceYearStatisticsAskLeaveCiv' and method 'onClick'");
        target.attendanceYearStatisticsAskLeaveCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceYearStatisticsAskLeaveCiv, "field 'attendanceYearStatisticsAskLeaveCiv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.attendanceYearStatisticsLateCiv, "field 'attendanceYearStatisticsLateCiv' and method 'onClick'");
        target.attendanceYearStatisticsLateCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceYearStatisticsLateCiv, "field 'attendanceYearStatisticsLateCiv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.attendanceYearStatisticsLeaveEarlyCiv, "field 'attendanceYearStatisticsLeaveEarlyCiv' and method 'onClick'");
        target.attendanceYearStatisticsLeaveEarlyCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceYearStatisticsLeaveEarlyCiv, "field 'attendanceYearStatisticsLeaveEarlyCiv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.attendanceYearStatisticsLackOfCardCiv, "field 'attendanceYearStatisticsLackOfCardCiv' and method 'onClick'");
        target.attendanceYearStatisticsLackOfCardCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceYearStatisticsLackOfCardCiv, "field 'attendanceYearStatisticsLackOfCardCiv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.attendanceYearStatisticsAbsentCiv, "field 'attendanceYearStatisticsAbsentCiv' and method 'onClick'");
        target.attendanceYearStatisticsAbsentCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceYearStatisticsAbsentCiv, "field 'attendanceYearStatisticsAbsentCiv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The loading view is bound as a field only; it gets no click listener.
        target.attendanceLoadingCPV = (CustomerCardCircularLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceLoadingCPV, "field 'attendanceLoadingCPV'"), R.id.attendanceLoadingCPV, "field 'attendanceLoadingCPV'");
        ((View) finder.findRequiredView(source, R.id.attendanceYearStatisticsBiaTripCiv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // This view gets a listener but no field, so reset has nothing to clear for it, and
            // the listener itself is never detached here.
            @Override
            public void doClick(View v) {
                // Same dispatch as the others, landing in the BiaTripCiv case of onClick.
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the field references so the fragment does not hold views after its view hierarchy is
     * destroyed.
     */
    @Override
    public void reset(T target) {
        // Each field set in inject is nulled here; the click listeners stay on the views, which
        // are discarded with the hierarchy.
        target.attendanceYearStatisticsMineAv = null;
        target.attendanceYearStatisticsSelectedIv = null;
        target.attendanceYearStatisticsYearTv = null;
        target.attendanceYearStatisticsAskLeaveCiv = null;
        target.attendanceYearStatisticsLateCiv = null;
        target.attendanceYearStatisticsLeaveEarlyCiv = null;
        target.attendanceYearStatisticsLackOfCardCiv = null;
        target.attendanceYearStatisticsAbsentCiv = null;
        target.attendanceLoadingCPV = null;
    }
}
