/*
 * Binds the five views of VoteContinueTimeActivity to its fields once the layout is set, and sends
 * clicks on the four duration rows to the activity's single onClick method. Each lookup is
 * required, so a layout without one of these ids fails during inject rather than leaving a null
 * field. reset clears the same fields again so the activity stops holding the views.
 */
package io.jalnetix.vote.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.view.RightSlideBackLayout;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

public class VoteContinueTimeActivity$$ViewInjector<T extends VoteContinueTimeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.createVoteContinueThirtyMinueFiv, "field 'createVoteContinueThirtyMinueFiv' and method 'onClick'");
    target.createVoteContinueThirtyMinueFiv = finder.castView(view, R.id.createVoteContinueThirtyMinueFiv, "field 'createVoteContinueThirtyMinueFiv'");
    // DebouncingOnClickListener drops rapid repeat taps, so one tap on a row calls onClick once;
    // all four rows follow this pattern and the activity tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.createVoteContinueOneHourFiv, "field 'createVoteContinueOneHourFiv' and method 'onClick'");
    target.createVoteContinueOneHourFiv = finder.castView(view, R.id.createVoteContinueOneHourFiv, "field 'createVoteContinueOneHourFiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.createVoteContinueTwoHourFiv, "field 'createVoteContinueTwoHourFiv' and method 'onClick'");
    target.createVoteContinueTwoHourFiv = finder.castView(view, R.id.createVoteContinueTwoHourFiv, "field 'createVoteContinueTwoHourFiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.createVoteContinueCustomFiv, "field 'createVoteContinueCustomFiv' and method 'onClick'");
    target.createVoteContinueCustomFiv = finder.castView(view, R.id.createVoteContinueCustomFiv, "field 'createVoteContinueCustomFiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back layout gets no click listener; only its field is bound.
    view = finder.findRequiredView(source, R.id.voteContinueTimeBackLayout, "field 'voteContinueTimeBackLayout'");
    target.voteContinueTimeBackLayout = finder.castView(view, R.id.voteContinueTimeBackLayout, "field 'voteContinueTimeBackLayout'");
  }

  /**
   * Nulls exactly the fields that inject set, so a field added there must also be cleared here.
   */
  @Override public void reset(T target) {
    target.createVoteContinueThirtyMinueFiv = null;
    target.createVoteContinueOneHourFiv = null;
    target.createVoteContinueTwoHourFiv = null;
    target.createVoteContinueCustomFiv = null;
    target.voteContinueTimeBackLayout = null;
  }
}
