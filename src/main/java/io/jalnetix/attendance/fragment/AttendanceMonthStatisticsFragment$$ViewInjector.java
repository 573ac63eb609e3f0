/*
 * Binds the views of an AttendanceMonthStatisticsFragment layout to that fragment's
 * package-private fields and routes their clicks back to it. inject looks each view up by id in
 * the given source and casts it to the field's type. For clickable views it also installs a
 * debouncing listener that forwards every click to the fragment's single onClick method, which
 * then switches on the view id. reset clears the fields again so the fragment stops holding views
 * after they are torn down. The fragment calls ButterKnife.inject in onCreateView and
 * ButterKnife.reset in onDestroyView.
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

public class AttendanceMonthStatisticsFragment$$ViewInjector<T extends AttendanceMonthStatisticsFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails here, with the
   * quoted field or method name in the message, rather than leaving a null field behind.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.attendanceMonthStatisticsMineAv = (AvatarView) finder.castView(finder.findRequiredView(source, R.id.attendanceMonthStatisticsMineAv, "field 'attendanceMonthStatisticsMineAv'"), R.id.attendanceMonthStatisticsMineAv, "field 'attendanceMonthStatisticsMineAv'");
    // One local is reused for each clickable view, holding it between the lookup, the cast and the
    // listener setup.
    View view;
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsSelectedIv, "field 'attendanceMonthStatisticsSelectedIv' and method 'onClick'");
    target.attendanceMonthStatisticsSelectedIv = (ImageView) finder.castView(view, R.id.attendanceMonthStatisticsSelectedIv, "field 'attendanceMonthStatisticsSelectedIv'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the previous one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsMonthTv, "field 'attendanceMonthStatisticsMonthTv' and method 'onClick'");
    target.attendanceMonthStatisticsMonthTv = (TextView) finder.castView(view, R.id.attendanceMonthStatisticsMonthTv, "field 'attendanceMonthStatisticsMonthTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsAskLeaveCiv, "field 'attendanceMonthStatisticsAskLeaveCiv' and method 'onClick'");
    target.attendanceMonthStatisticsAskLeaveCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceMonthStatisticsAskLeaveCiv, "field 'attendanceMonthStatisticsAskLeaveCiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsLateCiv, "field 'attendanceMonthStatisticsLateCiv' and method 'onClick'");
    target.attendanceMonthStatisticsLateCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceMonthStatisticsLateCiv, "field 'attendanceMonthStatisticsLateCiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsLeaveEarlyCiv, "field 'attendanceMonthStatisticsLeaveEarlyCiv' and method 'onClick'");
    target.attendanceMonthStatisticsLeaveEarlyCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceMonthStatisticsLeaveEarlyCiv, "field 'attendanceMonthStatisticsLeaveEarlyCiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsLackOfCardCiv, "field 'attendanceMonthStatisticsLackOfCardCiv' and method 'onClick'");
    target.attendanceMonthStatisticsLackOfCardCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceMonthStatisticsLackOfCardCiv, "field 'attendanceMonthStatisticsLackOfCardCiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsAbsentCiv, "field 'attendanceMonthStatisticsAbsentCiv' and method 'onClick'");
    target.attendanceMonthStatisticsAbsentCiv = (CustomerMineFragmentItemView) finder.castView(view, R.id.attendanceMonthStatisticsAbsentCiv, "field 'attendanceMonthStatisticsAbsentCiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The avatar and the loading view are bound as fields only; no click listener is attached to
    // them.
    target.attendanceLoadingCPV = (CustomerCardCircularLoadingView) finder.castView(finder.findRequiredView(source, R.id.attendanceLoadingCPV, "field 'attendanceLoadingCPV'"), R.id.attendanceLoadingCPV, "field 'attendanceLoadingCPV'");
    // attendanceMonthStatisticsBiaTripCiv gets a click listener but no field, so the fragment
    // reaches it only through onClick and reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.attendanceMonthStatisticsBiaTripCiv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the nine fields set by inject so the fragment does not keep references to views after
   * its view is destroyed; the listeners attached in inject are left on the views.
   */
  @Override public void reset(T target) {
    target.attendanceMonthStatisticsMineAv = null;
    target.attendanceMonthStatisticsSelectedIv = null;
    target.attendanceMonthStatisticsMonthTv = null;
    target.attendanceMonthStatisticsAskLeaveCiv = null;
    target.attendanceMonthStatisticsLateCiv = null;
    target.attendanceMonthStatisticsLeaveEarlyCiv = null;
    target.attendanceMonthStatisticsLackOfCardCiv = null;
    target.attendanceMonthStatisticsAbsentCiv = null;
    target.attendanceLoadingCPV = null;
  }
}
