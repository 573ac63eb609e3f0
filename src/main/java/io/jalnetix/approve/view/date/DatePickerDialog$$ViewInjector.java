/*
 * Binds the picker dialog's layout views to its fields and routes their clicks. inject looks up
 * each view in source by resource id and casts it into the matching field of target. For the views
 * the dialog treats as buttons or tabs, it also attaches a listener that forwards the click to
 * target.onViewClicked. reset clears the same sixteen fields. The dialog calls inject after
 * inflating its layout and reset from onDestroyView, so these fields are non-null only while the
 * dialog's view exists.
 */
package io.jalnetix.approve.view.date;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

// Generated code from Butter Knife. Do not modify!
public class DatePickerDialog$$ViewInjector<T extends io.jalnetix.approve.view.date.DatePickerDialog> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated root view that the dialog passes in, and finder resolves ids against
   * it. The one local view is reused for every lookup, so each listener has to be attached right
   * after its own lookup and before view is reassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted text names the
    // field and handler for that error, so a layout that drops this id makes inject fail when the
    // dialog is created.
    view = finder.findRequiredView(source, R.id.dateYearsTv, "field 'dateYearsTv' and method 'onViewClicked'");
    target.dateYearsTv = finder.castView(view, R.id.dateYearsTv, "field 'dateYearsTv'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          // Every listener forwards to the same handler, which tells views apart by getId, so a
          // newly wired clickable view also needs its own case there.
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.dateMonthTv, "field 'dateMonthTv' and method 'onViewClicked'");
    target.dateMonthTv = finder.castView(view, R.id.dateMonthTv, "field 'dateMonthTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // The lists, grid, calendar and containers get no listener here; their input goes through the
    // adapters' item handlers or the calendar's select callback, which the dialog sets up itself.
    view = finder.findRequiredView(source, R.id.yearRecyclerView, "field 'yearRecyclerView'");
    target.yearRecyclerView = finder.castView(view, R.id.yearRecyclerView, "field 'yearRecyclerView'");
    view = finder.findRequiredView(source, R.id.reduceYearIv, "field 'reduceYearIv' and method 'onViewClicked'");
    target.reduceYearIv = finder.castView(view, R.id.reduceYearIv, "field 'reduceYearIv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.monthTimeTv, "field 'monthTimeTv' and method 'onViewClicked'");
    target.monthTimeTv = finder.castView(view, R.id.monthTimeTv, "field 'monthTimeTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.addYearIv, "field 'addYearIv' and method 'onViewClicked'");
    target.addYearIv = finder.castView(view, R.id.addYearIv, "field 'addYearIv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.monthRecyclerView, "field 'monthRecyclerView'");
    target.monthRecyclerView = finder.castView(view, R.id.monthRecyclerView, "field 'monthRecyclerView'");
    view = finder.findRequiredView(source, R.id.monthGridView, "field 'monthGridView'");
    target.monthGridView = finder.castView(view, R.id.monthGridView, "field 'monthGridView'");
    view = finder.findRequiredView(source, R.id.reduceMonthIv, "field 'reduceMonthIv' and method 'onViewClicked'");
    target.reduceMonthIv = finder.castView(view, R.id.reduceMonthIv, "field 'reduceMonthIv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.yearTimeTv, "field 'yearTimeTv' and method 'onViewClicked'");
    target.yearTimeTv = finder.castView(view, R.id.yearTimeTv, "field 'yearTimeTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.addMonthIv, "field 'addMonthIv' and method 'onViewClicked'");
    target.addMonthIv = finder.castView(view, R.id.addMonthIv, "field 'addMonthIv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // dayCV is the calendar widget itself, and dayCalendarView is its surrounding container, which
    // the dialog fades in and out as the day page.
    view = finder.findRequiredView(source, R.id.dayCV, "field 'dayCV'");
    target.dayCV = finder.castView(view, R.id.dayCV, "field 'dayCV'");
    view = finder.findRequiredView(source, R.id.dayCalendarView, "field 'dayCalendarView'");
    target.dayCalendarView = finder.castView(view, R.id.dayCalendarView, "field 'dayCalendarView'");
    view = finder.findRequiredView(source, R.id.datePickerHeaderRl, "field 'datePickerHeaderRl'");
    target.datePickerHeaderRl = finder.castView(view, R.id.datePickerHeaderRl, "field 'datePickerHeaderRl'");
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Nulling the fields lets the views go once the dialog's view is destroyed; any code reading
   * these fields after onDestroyView sees null.
   */
  @Override public void reset(T target) {
    target.dateYearsTv = null;
    target.dateMonthTv = null;
    target.yearRecyclerView = null;
    target.reduceYearIv = null;
    target.monthTimeTv = null;
    target.addYearIv = null;
    target.monthRecyclerView = null;
    target.monthGridView = null;
    target.reduceMonthIv = null;
    target.yearTimeTv = null;
    target.addMonthIv = null;
    target.dayCV = null;
    target.dayCalendarView = null;
    target.datePickerHeaderRl = null;
    target.sureBtn = null;
    target.cancelBtn = null;
  }
}
