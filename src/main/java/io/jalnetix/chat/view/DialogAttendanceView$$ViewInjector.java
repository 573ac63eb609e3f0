/*
 * Binds the attendance dialog's four child views into the target's package-visible fields and
 * sends clicks on the attendance button to the target's onViewClicked. reset nulls the same four
 * fields. Each lookup goes through findRequiredView, which fails with the quoted field description
 * when the id is missing. castView then checks the view's type before the cast.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;

public class DialogAttendanceView$$ViewInjector<T extends DialogAttendanceView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.dialogAttendanceDateTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.dialogAttendanceDateTV, "field 'dialogAttendanceDateTV'"), R.id.dialogAttendanceDateTV, "field 'dialogAttendanceDateTV'");
    target.dialogAttendanceTimeTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.dialogAttendanceTimeTV, "field 'dialogAttendanceTimeTV'"), R.id.dialogAttendanceTimeTV, "field 'dialogAttendanceTimeTV'");
    View view = finder.findRequiredView(source, R.id.dialogAttendanceBtn, "field 'dialogAttendanceBtn' and method 'onViewClicked'");
    target.dialogAttendanceBtn = (TextView) finder.castView(view, R.id.dialogAttendanceBtn, "field 'dialogAttendanceBtn'");
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables it after the previous one, so one tap starts one check-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.dialogAttendanceCPV = (CircularProgressView) finder.castView(finder.findRequiredView(source, R.id.dialogAttendanceCPV, "field 'dialogAttendanceCPV'"), R.id.dialogAttendanceCPV, "field 'dialogAttendanceCPV'");
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.dialogAttendanceDateTV = null;
    target.dialogAttendanceTimeTV = null;
    target.dialogAttendanceBtn = null;
    target.dialogAttendanceCPV = null;
  }
}
