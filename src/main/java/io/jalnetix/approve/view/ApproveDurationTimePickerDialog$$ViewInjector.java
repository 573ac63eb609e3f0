/*
 * A Butter Knife injector that binds the dialog's title TextView and RecyclerView by id from the
 * inflated view. findRequiredView makes binding fail if either view is missing.
 */
package io.jalnetix.approve.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;

// Generated code from Butter Knife. Do not modify!

public class ApproveDurationTimePickerDialog$$ViewInjector<T extends io.jalnetix.approve.view.ApproveDurationTimePickerDialog>
    implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.durationTimeTitleTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.durationTimeTitleTV, "field 'durationTimeTitleTV'"), R.id.durationTimeTitleTV, "field 'durationTimeTitleTV'");
    target.durationTimeRV = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.durationTimeRV, "field 'durationTimeRV'"), R.id.durationTimeRV, "field 'durationTimeRV'");
  }

  /**
   * Clears both references so the fragment no longer holds views after onDestroyView.
   */
  @Override
  public void reset(T target) {
    target.durationTimeTitleTV = null;
    target.durationTimeRV = null;
  }
}
