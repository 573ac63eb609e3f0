/*
 * Binds the custom-time input field and the back layout of VoteCustomContinueTimeActivity to its
 * fields. Both lookups are required, so a layout missing either id fails during inject instead of
 * leaving a null field.
 */
package io.jalnetix.vote.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.view.RightSlideBackLayout;

public class VoteCustomContinueTimeActivity$$ViewInjector<T extends VoteCustomContinueTimeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voteCostomTimeCet, "field 'voteCostomTimeCet'");
    target.voteCostomTimeCet = finder.castView(view, R.id.voteCostomTimeCet, "field 'voteCostomTimeCet'");
    view = finder.findRequiredView(source, R.id.voteCustomerTimeBackLayout, "field 'voteCustomerTimeBackLayout'");
    target.voteCustomerTimeBackLayout = finder.castView(view, R.id.voteCustomerTimeBackLayout, "field 'voteCustomerTimeBackLayout'");
  }

  /**
   * Clears the same two fields that inject set, so the activity stops holding the views.
   */
  @Override public void reset(T target) {
    target.voteCostomTimeCet = null;
    target.voteCustomerTimeBackLayout = null;
  }
}
